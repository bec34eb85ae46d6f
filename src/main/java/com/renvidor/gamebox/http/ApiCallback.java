/*
 * Receives a request's result: the full JSON body, or a failure text.
 */
package com.renvidor.gamebox.http;

public interface ApiCallback {

    void onSuccess(String json);
    void onFailure(String msg);
}
