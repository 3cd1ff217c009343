/*
 * Stand-in for the Weibo SDK's legacy StatusesAPI base: requestAsync sends the request on a
 * background thread with the access token, as multipart form data (a ByteArrayOutputStream value
 * goes as a file part) or as a plain form, and hands the body of a 2xx answer to onComplete,
 * anything else to onWeiboException.
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class StatusesAPI {
    protected final String mAppKey;
    protected final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.mAppKey = appKey;
        this.mAccessToken = accessToken;
    }

    protected void requestAsync(final String url, final WeiboParameters params, final String method,
            final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = request(url, params, method);
                    if (listener != null) {
                        listener.onComplete(body);
                    }
                } catch (IOException | RuntimeException e) {
                    if (listener != null) {
                        listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage())));
                    }
                }
            }
        }, "weibo-request").start();
    }

    private String request(String url, WeiboParameters params, String method) throws IOException {
        params.put("access_token", mAccessToken == null ? "" : mAccessToken.getToken());
        boolean multipart = false;
        for (Object value : params.getParams().values()) {
            multipart |= value instanceof ByteArrayOutputStream;
        }
        String boundary = "----weibo" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded");
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
            if (!multipart) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } else if (e.getValue() instanceof ByteArrayOutputStream) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                ((ByteArrayOutputStream) e.getValue()).writeTo(out);
                out.write("\r\n".getBytes("UTF-8"));
            } else {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes("UTF-8"));
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " " + body.toString("UTF-8"));
        }
        return body.toString("UTF-8");
    }
}
