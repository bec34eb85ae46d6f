package com.renvidor.gamebox.http;

public interface ApiCallback {

    void onSuccess(String bean);
    void onFailure(String msg);
}
