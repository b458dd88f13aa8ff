/*
 * Builds Retrofit service proxies that all share one OkHttpClient, created with the lazily made
 * singleton. Every request passes through TokenInterceptor, which reads the saved session token
 * from SharedPreferences at send time. Logging in or out therefore takes effect on the next
 * request without rebuilding the client.
 */
package com.gy.library.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gy.library.util.SharedPrefsUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 服务：Gson 解析，RxJava 返回 Observable，所有请求共用一个 OkHttpClient。
 * 已登录时每个请求带上会话 token（请求头 "token"）。
 */
public class HttpClientManager {
    /**
     * 登录后保存 token 的位置（UserManager 写入，退出登录时删除）
     */
    private static final String TOKEN_FILE = "account";
    private static final String TOKEN_KEY = "user_token";
    private static final String TOKEN_HEADER = "token";

    /**
     * The field is volatile so the double-checked locking in getInstance never hands a half-built
     * instance to another thread.
     */
    private static volatile HttpClientManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    private HttpClientManager() {
        // One client serves all services, so its connection pool and its 30 s connect, read and
        // write timeouts are shared.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();
    }

    public <T> T createService(String baseUrl, Class<T> service) {
        // A new Retrofit is built on every call and only the client is shared, so keeping the
        // returned service avoids rebuilding it for each request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Call 的回调回到主线程（与 Android 上 Retrofit 的默认一致）
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(service);
    }

    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read on every request rather than once; an empty or missing token sends
            // the request without the header.
            String token = SharedPrefsUtil.getString(TOKEN_FILE, TOKEN_KEY, "");
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header(TOKEN_HEADER, token).build();
            }
            return chain.proceed(request);
        }
    }
}
