/*
 * Holds one process-wide RestAdapter, which init builds from a string resource with a
 * URL-connection client and a Gson converter. create builds service proxies from that adapter, so
 * init must run before create, or create throws.
 */
package com.cloud.photography.http;

import android.content.Context;

import com.cloud.photography.R;
import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

/**
 * 后台接口：地址取自 R.string.server_url
 */
public class Rest {
    private static String endpoint;
    private static RestAdapter adapter;

    public static void init(Context context) {
        String url = context.getString(R.string.server_url).trim();
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        endpoint = url;
        adapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new UrlConnectionClient())
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }

    /** Backend address without a trailing slash. */
    public static String getEndpoint() {
        return endpoint;
    }

    public static <T> T create(Class<T> service) {
        // An explicit error, instead of a NullPointerException, when init was never called.
        if (adapter == null) throw new IllegalStateException("Rest.init(Context) has not been called");
        return adapter.create(service);
    }
}
