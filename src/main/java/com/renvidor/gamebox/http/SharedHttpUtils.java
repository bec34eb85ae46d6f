package com.renvidor.gamebox.http;

import com.lidroid.xutils.HttpUtils;

public class SharedHttpUtils extends HttpUtils {


    private static SharedHttpUtils instance;

    public static synchronized SharedHttpUtils getInstance() {

        if (instance == null) {

            instance = new SharedHttpUtils();
            instance.a("gzip");
            instance.b(20);
            instance.a(10);
        }

        return instance;
    }
}
