/*
 * Creates one shared HttpUtils on first use, set to gzip, a timeout of 20 and 10 request threads;
 * synchronized keeps concurrent first calls from creating two.
 */
package com.renvidor.gamebox.http;

import com.lidroid.xutils.HttpUtils;

public class SharedHttpUtils extends HttpUtils {


    private static SharedHttpUtils instance;

    public static synchronized SharedHttpUtils getInstance() {

        if (instance == null) {

            instance = new SharedHttpUtils();
            instance.configAcceptEncoding("gzip");
            instance.configTimeout(20);
            instance.configRequestThreadPoolSize(10);
        }

        return instance;
    }
}
