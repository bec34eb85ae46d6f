/*
 * Signs a parameter map and sends it as a GET through the shared HttpUtils, then turns the reply
 * into one ApiCallback call. buildSign orders the keys with sortParams, joins the key=value pairs
 * with & and adds an md5key pair at the end, then hashes the result with MD5. send stores that
 * hash under "sign" and builds the query from the map with UTF-8 encoded values. A reply counts as
 * a success only when its JSON has ret "0" and a non-empty data field.
 */
package com.renvidor.gamebox.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prirara.cube.utils.Md5Utils;
import com.prirara.cube.utils.logger.LoggerBuilder;
import com.renvidor.gamebox.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest {
    private Context context = null;

    private ApiCallback listener;

    HttpHandler<String> httpHandler;

    boolean enabled = true;

    private RequestParams requestParams = null;

    public SignedRequest(Context context, ApiCallback listener) {
        this.context = context;
        this.setListener(listener);
        this.requestParams = new RequestParams();
        this.requestParams.addHeader("Connection", "Keep-Alive");
    }

    /**
     * Keys are compared by their GBK bytes read back as ISO-8859-1, one char per byte. Plain ASCII
     * keys therefore sort in the usual String order, for example module, orderByType, pageIndex,
     * pageSize, type, with upper case before lower case.
     */
    public static Map<String, String> sortParams(HashMap<String, String> oriMap) {
        Map<String, String> result = Collections.synchronizedMap(new LinkedHashMap<String, String>());//先定义一个返回的结果
        Map<String, String> sortedMap = new TreeMap<>(new Comparator() {
            //new TreeMap对象，然后重写Comparator里的compare方法
            public int compareKeys(String k1, String k2) {
                String gbk_key1 = "";
                String gbk_key2 = "";
                try {
                    gbk_key1 = new String(k1.getBytes("gbk"), "ISO-8859-1"); //获取到k1.getBytes("gbk")这串字符在编码为gbk的情况下的字节码，再由"ISO-8859-1"解码
                    gbk_key2 = new String(k2.getBytes("gbk"), "ISO-8859-1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return gbk_key1.compareTo(gbk_key2);
            }

            @Override
            public int compare(Object o1, Object o2) {//将key值相互比较
                return compareKeys((String) o1, (String) o2);
            }
        });
        sortedMap.putAll(oriMap);//然后添加到使用 comparator比较器
        for (String key : sortedMap.keySet()) {
            result.put(key, sortedMap.get(key));
        }
        return result;
    }

    /**
     * A null callback is rejected here in the constructor, so listener is never null once the
     * object is built.
     */
    private void setListener(ApiCallback listener) {
        if (null == listener) {
            throw new IllegalArgumentException("Must Set ApiCallback");
        }
        this.listener = listener;
    }

    /**
     * For example, {pageSize=20, pageIndex=1} gives the text pageIndex=1&pageSize=20&md5key=...
     * before hashing, and an empty map gives just md5key=.... Values go in raw, not URL-encoded,
     * and a null value goes in as the text null.
     */
    private String buildSign(HashMap<String, String> fieldMap) {
        String sign_split = "&";
        String sign_join = "=";
        StringBuilder sb = new StringBuilder();
        Map<String, String> sortedFieldMap = sortParams(fieldMap);
        if (fieldMap != null && fieldMap.size() > 0) {
            for (String key : sortedFieldMap.keySet()) {
                if (sb.length() > 0) {
                    sb.append(sign_split);
                }
                sb.append(key).append(sign_join).append(sortedFieldMap.get(key));
            }
        }
        if (sb.length() > 0) {
            sb.append(sign_split);
        }
        sb.append("md5key").append(sign_join).append("YOUR_MD5_KEY");
        return Md5Utils.md5(sb.toString());
    }

    public void send(String url, final HashMap<String, String> params) {
        // The sign is computed before it is put into the map, so it never covers itself; the
        // caller's map gains the sign entry.
        params.put("sign", buildSign(params));
        StringBuilder stringBuilder = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            if (!stringBuilder.toString().endsWith("?")) {
                stringBuilder.append("?");
            }
            for (String key : params.keySet()) {
                // The & is skipped only while the builder is exactly url plus ?, which is the case
                // for the first pair, so base/getModules gives base/getModules?channel=x&sign=....
                // The pair order follows HashMap iteration, not the signing order.
                if (stringBuilder.length() != url.length() + 1) {
                    stringBuilder.append("&");
                }
                try {
                    stringBuilder.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        final HttpUtils httpUtils = SharedHttpUtils.getInstance();
        LoggerBuilder.log("dev", stringBuilder.toString());
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, stringBuilder.toString(), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                ((BaseActivity) context).hideLoading();
                if (listener != null) {
                    // The caller gets the exception's text; the library's msg is only logged.
                    listener.onFailure(e + "");
                    LoggerBuilder.log("dev", "result error:" + msg + "/url:" + url);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoggerBuilder.logJson("dev", responseInfo.result);
                JSONObject jsonObject;
                String ret = "";
                String data = "";
                try {
                    // getString throws when ret or data is absent, so such replies also go to
                    // onFailure, carrying the ResponseInfo object's text rather than the body.
                    jsonObject = new JSONObject(responseInfo.result);
                    ret = jsonObject.getString("ret");
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(responseInfo + "");
                    }
                    return;
                }
                if (listener != null) {//ret为0时成功，否则失败
                    // For example, {"ret":0,"data":{...}} succeeds, since getString reads the
                    // number 0 as "0", while an empty data string fails; onSuccess gets the whole
                    // body, not just data.
                    if (ret.equals("0") && data != null && !data.equals("")) {
                        listener.onSuccess(responseInfo.result);
                    } else {
                        listener.onFailure(responseInfo.result);
                    }
                }
            }
        });
    }
}
