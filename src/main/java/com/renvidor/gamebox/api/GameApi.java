/*
 * Wraps each remote endpoint the app uses, for games, banner ads, hot searches, app settings and
 * version, modules and news, in a static method. Each method joins a fixed path onto
 * ApiConfig.baseUrl, or onto ApiConfig.newsUrl for the database and news calls. It puts its
 * arguments into a new HashMap under the server's parameter names and passes both to a fresh
 * SignedRequest. That request adds the signature, sends a GET and reports the reply to the given
 * ApiCallback, so the methods share no state and can be called in any order.
 */
package com.renvidor.gamebox.api;

import android.content.Context;

import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.http.SignedRequest;
import com.renvidor.gamebox.network.ApiConfig;

import java.util.HashMap;

/**
 * All of game api are here!
 */
public class GameApi {
    //获取所有游戏列表
    public static void fetchAllGameList(Context context, String type, String module, String orderByType, String pageIndex, String pageSize, boolean isAlert, ApiCallback apiCallback) {
        // Paging values arrive as strings, so a caller turns numbers into text first; for example,
        // page 1 of 20 becomes "1" and "20".
        String url = ApiConfig.baseUrl + "gx/game/getAllGameList";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("module", module);
        params.put("orderByType", orderByType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // send adds a "sign" entry to this map, computed over the five keys above, before turning
        // the map into the query string.
        signedRequest.send(url, params);
    }

    /**
     * Free-text search: send URL-encodes the text as UTF-8 for the query, but the signature is
     * computed over the raw text.
     */
    public static void searchGames(Context context, String searchContent, String pageIndex, String pageSize, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/game/searchGame";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("searchContent", searchContent);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        signedRequest.send(url, params);
    }

    public static void fetchHomeGameList(Context context, String pageIndex, String pageSize, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/game/getHomeGameList";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        signedRequest.send(url, params);
    }

    public static void fetchBannerAds(Context context, String position, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/ad/getBannerAd";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        signedRequest.send(url, params);
    }

    public static void fetchHotSearchList(Context context, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/game/getHotSearchList";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        // With an empty map the signature covers only the md5key pair, and the query carries just
        // the sign parameter.
        signedRequest.send(url, params);
    }

    /**
     * fetchOnlineParams and fetchAppVersion send the same three keys and differ only in their
     * path.
     */
    public static void fetchOnlineParams(Context context, String packageName, String platform, String channel, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/app/getOnlineParam";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("platform", platform);
        params.put("channel", channel);
        signedRequest.send(url, params);
    }

    public static void fetchModules(Context context, String channel, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/module/getModules";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        signedRequest.send(url, params);
    }

    public static void fetchDatabase(Context context, boolean isAlert, ApiCallback apiCallback) {
        // Unlike most calls, this one targets ApiConfig.newsUrl, a PHP script, and sends no
        // parameters apart from the sign.
        String url = ApiConfig.newsUrl + "getdb.php";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        signedRequest.send(url, params);
    }

    public static void fetchAppVersion(Context context, String packageName, String platform, String channel, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/app/getVersion";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("platform", platform);
        params.put("channel", channel);
        signedRequest.send(url, params);
    }

    public static void fetchGameTypes(Context context, String channel, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/game/getGameType";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        signedRequest.send(url, params);
    }

    /**
     * The news script takes lower-case page and pagesize keys; News_fragment passes its news type
     * as newsid, so a request looks like page "2", newsid set to the type, and pagesize "20".
     */
    public static void fetchNewsInfo(Context context, String page, String newsid, String pagesize, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.newsUrl + "getnewsinfo.php";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("newsid", newsid);
        params.put("pagesize", pagesize);
        signedRequest.send(url, params);
    }

    /**
     * This only requests the download; the reply arrives as the JSON body passed to
     * apiCallback.onSuccess.
     */
    public static void downloadGame(Context context, String gameId, boolean isAlert, ApiCallback apiCallback) {
        String url = ApiConfig.baseUrl + "gx/game/downloadGame";
        SignedRequest signedRequest = new SignedRequest(context, apiCallback);
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        signedRequest.send(url, params);
    }
}
