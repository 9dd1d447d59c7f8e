/*
 * Stand-in for OkGo's HttpParams (OkGo is not served): only the parameter holder. The request
 * itself goes through OkHttp in cn.ralvefen.commonlibrary.http.protocol.HttpProtocol.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {

    /**
     * One string per key here; OkGo keeps a list of values per key.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    /** The flags (OkGo's "replace") are taken and ignored: a later put always replaces. */
    public void put(String key, String value, boolean... isReplace) {
        if (value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        urlParamsMap.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }
}
