/*
 * Factory for Retrofit service proxies over two shared OkHttp clients: one with 15-second timeouts
 * for ordinary calls and one with 60-second timeouts for downloads. Every service gets the Gson
 * converter and the RxJava 3 call adapter, so interface methods can return Observable types. The
 * static helpers prepare request bodies: addCommonParams puts the stored token into form maps, and
 * toJsonBody serializes a map as a JSON body.
 */
package com.raldevan.base.app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raldevan.base.app.net.interceptor.HeaderInterceptorNoVersion;
import com.raldevan.base.app.util.KvStore;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every client it makes carries the common headers and, when the
 * system property backend.host (host:port) is set, sends each request to http://backend.host with
 * the same path and query, naming the original host in the X-Original-Host header.
 */
public class RetrofitClient {

    // Base of the app_api / hz_api form posts.
    private static final String BASE_URL = "https://app.example/";
    // Base of the mzkquery/... and query/... calls; the captcha's main host.
    private static final String MZ_BASE_URL = "https://main-api.example/mz/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile lets the double-checked getInstance see a fully built instance without locking on
     * every call.
     */
    private static volatile RetrofitClient instance;
    /**
     * Shared by every service except file ones, so all of them use one connection pool and the
     * same interceptors.
     */
    private static OkHttpClient defaultClient;
    private static OkHttpClient fileClient;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            // The 15 seconds apply separately to connect, read and write, not to the whole call.
            defaultClient = newClient(15);
        }
        return defaultClient;
    }

    /**
     * Client for PDF and image downloads, with longer timeouts.
     */
    public static synchronized OkHttpClient getFileClient() {
        if (fileClient == null) {
            fileClient = newClient(60);
        }
        return fileClient;
    }

    private static OkHttpClient newClient(int timeoutSeconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptorNoVersion())
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read on every request, so setting or clearing the property takes effect
                    // without rebuilding the client; added after the header interceptor, this step
                    // sees the request with those headers already in place.
                    String backendHost = System.getProperty("backend.host");
                    if (TextUtils.isEmpty(backendHost)) {
                        return chain.proceed(request);
                    }
                    // A value that is not a valid host or host:port makes HttpUrl.get throw
                    // IllegalArgumentException, and without a port http falls back to 80. Example:
                    // with localhost:8080, a request for /app_api/x?a=1 goes to port 8080 of
                    // localhost over plain http, with the same path and query.
                    HttpUrl backend = HttpUrl.get("http://" + backendHost + "/");
                    HttpUrl url = request.url().newBuilder()
                            .scheme("http").host(backend.host()).port(backend.port()).build();
                    return chain.proceed(request.newBuilder().url(url)
                            .header("X-Original-Host", request.url().host()).build());
                })
                .build();
    }

    private <T> T create(Class<T> service, String baseUrl, OkHttpClient client) {
        // Builds a new Retrofit on every call, so creating a service per request repeats this
        // setup; the base URL must end in "/", or Retrofit.Builder rejects it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service, BASE_URL, getDefaultClient());
    }

    public <T> T createMzService(Class<T> service) {
        return create(service, MZ_BASE_URL, getDefaultClient());
    }

    /**
     * This method and the next three differ only in name: each uses the caller's base URL with the
     * default client.
     */
    public <T> T createCachedService(Class<T> service, String baseUrl) {
        return create(service, baseUrl, getDefaultClient());
    }

    public <T> T createUploadService(Class<T> service, String baseUrl) {
        return create(service, baseUrl, getDefaultClient());
    }

    public <T> T createApiService(Class<T> service, String baseUrl) {
        return create(service, baseUrl, getDefaultClient());
    }

    public <T> T createPatentService(Class<T> service, String baseUrl) {
        return create(service, baseUrl, getDefaultClient());
    }

    /**
     * The only factory that uses the 60-second client.
     */
    public <T> T createFileService(Class<T> service, String baseUrl) {
        return create(service, baseUrl, getFileClient());
    }

    /**
     * Adds the stored token to a form's fields, unless the form names one itself.
     */
    public static <V> Map<String, V> addCommonParams(Map<String, V> params) {
        // putIfAbsent also replaces a token key mapped to null, while a non-null token set by the
        // caller is kept; the map is changed in place, so it must be mutable.
        params.putIfAbsent("token", (V) KvStore.getInstance().getString("token", ""));
        return params;
    }

    public static RequestBody toJsonBody(Map<String, ?> params) {
        // A new Gson on every call; the map becomes a JSON object, and Gson leaves out null values
        // by default.
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
