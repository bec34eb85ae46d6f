/*
 * On first use of the class, it stores isTestIP as false and sets baseUrl, so MyApplication's
 * instance must already exist.
 */
package com.renvidor.gamebox.network;

import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.global.MyApplication;

public class ApiConfig {
    public static String baseUrl = "";
    public static String newsUrl = System.getProperty("gamebox.news.base", "https://www.newsfeed.example/e/admin-92game/");

    static {
        PrefUtils.putBoolean(MyApplication.getInstance(), "isTestIP", false);
        baseUrl = System.getProperty("gamebox.api.base", "http://203.0.113.10/api/");
    }
}
