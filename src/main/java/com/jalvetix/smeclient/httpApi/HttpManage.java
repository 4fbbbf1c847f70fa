/*
 * Builds and caches one Retrofit HttpApi for Constant.CURRENT_HOST, and rebuilds it whenever that
 * host's url changes. The cache key is the base URL string, so a host switch at runtime takes
 * effect on the next getServer call. Responses are parsed by Jackson, ignoring unknown fields, and
 * calls can return RxJava 2 types. getServer is synchronized, so two threads can't both build a
 * client and leave sServer and sBaseUrl out of step.
 */
package com.jalvetix.smeclient.httpApi;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.core.Http;
import com.jalvetix.smeclient.util.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The Retrofit client of HttpApi on the TMC host. Each call carries the session cookie that the
 * login left in Http.COOKIE, so these calls run in the same session as the ClientService calls.
 */
public class HttpManage {

    private static HttpApi sServer;
    private static String sBaseUrl;

    public static synchronized HttpApi getServer(Context context) {
        // Retrofit requires a base URL that ends in a slash, so a url of x becomes x/.
        String baseUrl = Constant.CURRENT_HOST.url + "/";
        if (sServer == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    // The cookie is read on each request, not when the client is built, so a login
                    // that happens after the build still applies. With no cookie, the header is
                    // left off.
                    if (Http.COOKIE != null && !Http.COOKIE.isEmpty()) {
                        request.header("Cookie", Http.COOKIE);
                    }
                    return chain.proceed(request.build());
                }
            }).build();
            // Unknown fields in a response are skipped instead of failing the whole parse.
            ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            sServer = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(HttpApi.class);
            // Recorded only after a successful build, so a later call with the same host reuses
            // sServer.
            sBaseUrl = baseUrl;
        }
        return sServer;
    }
}
