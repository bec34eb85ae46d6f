// Small stand-in for xUtils' HttpRequest (its method enum), written from the app's callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET }
}
