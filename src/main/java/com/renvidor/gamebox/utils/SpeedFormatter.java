/*
 * Turns a bytes-per-second figure into a short string. It divides by 1024 until the next step
 * would drop below 1, then rounds half-up to two decimals. For example, 1536 gives kb 1.5 and mb
 * below 1, so the result is "1.50k/s".
 */
package com.renvidor.gamebox.utils;

import java.math.BigDecimal;

public class SpeedFormatter {
    public static String formatSpeed(double bytes) {
        double kb = bytes / 1024d;
        if (kb < 1d) {
            // Below 1024 the raw double is printed unrounded, so 500 becomes "500.0b/s".
            return bytes + "b/s";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "k/s";
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "m/s";
        }
        double tb = gb / 1024d;
        if (tb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "g/s";
        }
        double pb = tb / 1024d;
        BigDecimal bigDecimal = new BigDecimal(pb);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "t/s";
    }
}
