/*
 * Builds the OkHttp clients and Retrofit services for the REST API and signs their requests.
 * createService and newClient both start from newClientBuilder, which sets fixed timeouts, retry
 * on connection failure, no redirects, a logging interceptor and a User-Agent network interceptor.
 * They then add JidAuthInterceptor or AuthHeaderInterceptor, and both call signRequest.
 * signRequest adds identity, device and location headers, gets a signature from
 * OkHttpRequestSigner and puts it into an Authorization header.
 */
package com.lorvelix.network.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.os.Build;
import android.text.TextUtils;

import com.lorvelix.auth.OkHttpRequestSigner;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.converter.gson.GsonConverterFactories;
import com.lorvelix.network.http.converter.common.ConverterFactories;
import com.lorvelix.network.http.interceptor.LoggingInterceptor;
import com.lorvelix.network.http.interceptor.UserAgentInterceptor;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.ChannelUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class RestClient {

    /**
     * Shared by every service built here; Date fields use this pattern, which ends in a numeric
     * zone offset such as +0800 (Z in SimpleDateFormat).
     */
    private static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    public static <S> S create(String baseUrl, final Class<S> cls) {
        return createService(baseUrl, cls, -1, true);
    }

    public static <S> S createService(String baseUrl, final Class<S> cls, long timeoutMillis, final boolean needAuth) {
        OkHttpClient.Builder builder = newClientBuilder(timeoutMillis);
        // Added after the logging interceptor from newClientBuilder, so logging runs first in the
        // chain and sees the request before it is signed.
        builder.interceptors().add(new JidAuthInterceptor(needAuth));

        OkHttpClient client = builder.build();
        // Always logs false, because newClientBuilder turns redirects off on both of its branches.
        LogUtils.log("rest", "redirect >>> " + client.followRedirects());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ConverterFactories.create())
                .addConverterFactory(GsonConverterFactories.create(gson))
                .client(client)
                .callbackExecutor(new DirectExecutor())
                .build();

        return retrofit.create(cls);
    }

    /**
     * With needAuth false, originalRequest is returned untouched. A user array of exactly two
     * entries supplies the key name (user[0]) and the value handed to the signer (user[1]); any
     * other user, null included, uses the built-in key name.
     */
    public static Request signRequest(Request originalRequest, boolean needAuth, String[] user) throws IOException {
        Request newRequest = originalRequest;
        if (needAuth) {
            Request.Builder builder = originalRequest.newBuilder();
            //jid
            if (UserSession.getCurrentUser() != null && !TextUtils.isEmpty(UserSession.getCurrentUser().jid)) {
                // Only a logged-in user with a non-empty jid gets this header; anonymous requests
                // are still signed.
                builder.header("X-Qudian-Jid", UserSession.getCurrentUser().jid);
            }

            //uuid
            builder.header("X-Qudian-Uuid", SystemUtils.getUuid())
                    .header("X-Qudian-Appver", "1.0")
                    .header("X-Qudian-Deviceid", SystemUtils.getUuid());

            //location
            if (LocationEngine.getInstance().longitude != null &&
                    LocationEngine.getInstance().latitude != null &&
                    LocationEngine.getInstance().city != null) {
                // Reached only when longitude, latitude and city are all known; a partial fix adds
                // none of the location headers.
                builder.header("X-Qudian-Lng", String.valueOf(LocationEngine.getInstance().longitude))
                        .header("X-Qudian-Lat", String.valueOf(LocationEngine.getInstance().latitude));

                try {
                    // The city is sent as Base64 of its UTF-8 bytes so that non-ASCII names fit in
                    // a header; Java always supports UTF-8, so the catch is not reached in
                    // practice.
                    builder.header("X-Qudian-Location", Base64Utils.encode(LocationEngine.getInstance().city.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Headers are added before signing, so the request handed to the signer already
            // carries them; Request.Builder.header replaces any earlier value of the same name.
            originalRequest = builder.build();
            if (user != null && user.length == 2) {
                // The signer returns an array holding the request to send first and the signature
                // string second, as the casts assume.
                Object[] re = OkHttpRequestSigner.signRequest(originalRequest, false, user[1]);
                newRequest = applyAuthHeader((Request) re[0], (String) re[1], user);
            } else {
                Object[] re = OkHttpRequestSigner.signRequest(originalRequest, true);
                newRequest = applyAuthHeader((Request) re[0], (String) re[1], null);
            }
        }
        return newRequest;
    }

    /**
     * Builds Authorization as scheme, key name and signature joined by colons, using user[0] as
     * the key name for a two-entry user. It is added after signing, so the signer never sees it.
     */
    private static Request applyAuthHeader(Request request, String sign,String[] user) {
        if(user!= null && user.length == 2){
            return request.newBuilder()
                    .header("Authorization", "QUDIAN " + user[0] + ":" + sign)
                    .build();
        }else {
            return request.newBuilder()
                    .header("Authorization", "QUDIAN qudian:10000001:" + sign)
                    .build();
        }
    }

    /**
     * A timeoutMillis of -1 or 0 selects 20000 ms; any other value is used as-is for the connect,
     * read and write timeouts alike. For example, 5000 gives 5 s for each, and OkHttp rejects
     * negative values other than -1.
     */
    public static OkHttpClient.Builder newClientBuilder(long timeoutMillis) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        LoggingInterceptor logging = new LoggingInterceptor(new NoopMessageCallback());
        // BODY level is set, but NoopMessageCallback discards everything it would log.
        logging.setLevel(LoggingInterceptor.Level.BODY);

        if (timeoutMillis != -1 && timeoutMillis != 0) {
            builder.addInterceptor(logging)
                    .retryOnConnectionFailure(true)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        } else {
            builder.addInterceptor(logging)
                    .retryOnConnectionFailure(true)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000L, TimeUnit.MILLISECONDS);
        }
        //add UserAgentInterceptor
        String userAgent = "FreshMateCampus 1.0 (Android;" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";zh_CN) Channel/" +
                ChannelUtils.getChannel(QDApplication.getContext());
        LogUtils.log("rest", "userAgent >>> " + userAgent);
        // As a network interceptor it runs after all application interceptors, once per network
        // attempt, retries included.
        builder.addNetworkInterceptor(new UserAgentInterceptor(userAgent));
        return builder;
    }

    /**
     * Client for calls made outside Retrofit services; with autoAddAuthHeader every request is
     * signed through AuthHeaderInterceptor.
     */
    public static OkHttpClient newClient(boolean autoAddAuthHeader) {
        OkHttpClient.Builder builder = newClientBuilder(-1);

        if (autoAddAuthHeader) {
            builder.interceptors().add(new AuthHeaderInterceptor());
        }
        return builder.build();
    }
}
