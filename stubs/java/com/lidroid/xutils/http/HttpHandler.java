// Small stand-in for xUtils' HttpHandler (the handle of a started request), written from the app's callers.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
