/*
 * Retrofit interface with one call. gameId fills the {gameId} path segment, and the response body
 * is returned raw.
 */
package com.renvidor.gamebox.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.http.Path;

public interface GameApi {

    /**
     * 获取游戏详情
     */
    @f(a = "gx/game/getGameDetail/{gameId}")
    Call<ResponseBody> getGameDetail(@Path("gameId") String gameId, @t(a = "sign") String sign);


}
