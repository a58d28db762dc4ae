/*
 * Fluent builder holding the URL, timeout, parameters, headers and method of one request;
 * RequestTask reads its package-visible fields directly when the request runs.
 */
package com.evmeto.gamesdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {

    String url;
    /**
     * Zero by default, which normalizeTimeout turns into ten seconds.
     */
    int timeout;
    Map<String, String> params;
    Map<String, String> headers;
    /**
     * Fixed at construction; any value other than "POST" gets its parameters appended to the URL.
     */
    String method;

    HttpRequest(String method) {
        this.method = method;
    }

    public final HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public final String getUrl() {
        return url;
    }

    public final HttpRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public final HttpRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public final HttpRequest addParam(String key, String val) {
        if(params == null) {
            // Created lazily as a LinkedHashMap so parameters keep insertion order; after
            // setParams, new entries go into the caller's map instead.
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    public final HttpRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }
}
