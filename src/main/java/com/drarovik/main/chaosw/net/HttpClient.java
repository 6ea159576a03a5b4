/*
 * Builds the app's Retrofit Api once, on first use. The Gson instance is shared with the
 * converter, and the OkHttp client gives 15 s to connect and 30 s to read.
 */
package com.drarovik.main.chaosw.net;

import com.drarovik.main.chaosw.config.Configuration;
import com.drarovik.main.chaosw.net.Interceptors.EncryptionInterceptor;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求: one Retrofit service for the whole app, signing every request through
 * EncryptionInterceptor.
 */
public class HttpClient {

    /**
     * MediaType for JSON request bodies sent as UTF-8.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public static final Gson mGson = new Gson();

    private static Api api;

    /**
     * synchronized so that two first callers cannot build two clients; every later call returns
     * the same Api.
     */
    public static synchronized Api getRxRestService() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new EncryptionInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(Configuration.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
