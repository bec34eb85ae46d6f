package com.renvidor.gamebox.utils;

import java.math.BigDecimal;

public class SpeedFormatter {
    public static String formatSpeed(double bytes) {
        double data = (double) (bytes / 1024d);
        if (data < 1d) {
            return bytes + "b/s";
        }
        double data1 = (double) (data / 1024d);
        if (data1 < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(data));
            return bigDecimal.setScale(2, bigDecimal.ROUND_HALF_UP).toPlainString() + "k/s";
        }
        double data2 = (double) (data1 / 1024d);
        if (data2 < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(data1));
            return bigDecimal.setScale(2, bigDecimal.ROUND_HALF_UP).toPlainString() + "m/s";
        }
        double data3 = (double) (data2 / 1024d);
        if (data3 < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(data2));
            return bigDecimal.setScale(2, bigDecimal.ROUND_HALF_UP).toPlainString() + "g/s";
        }
        double data4 = (double) (data3 / 1024d);
        BigDecimal bigDecimal = new BigDecimal(data4);
        return bigDecimal.setScale(2, bigDecimal.ROUND_HALF_UP).toPlainString() + "t/s";
    }
}
