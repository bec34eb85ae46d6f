/*
 * Retrofit interface with one call. gameId fills the {gameId} path segment, and the response body
 * is returned raw.
 */
package com.renvidor.gamebox.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Path;

public interface GameApi {

    /**
     * 获取游戏详情
     */
    @GET("gx/game/getGameDetail/{gameId}")
    Call<ResponseBody> getGameDetail(@Path("gameId") String gameId, @Query("sign") String sign);


}
