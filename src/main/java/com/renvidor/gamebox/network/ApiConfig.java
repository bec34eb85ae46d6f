/*
 * On first use of the class, it stores isTestIP as false and sets baseUrl, so MyApplication's
 * instance must already exist.
 */
package com.renvidor.gamebox.network;

import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.global.MyApplication;

public class ApiConfig {
    public static String baseUrl = "";

    static {
        PrefUtils.putBoolean(MyApplication.getInstance(), "isTestIP", false);
        baseUrl = "http://203.0.113.10/api/";
    }
}
