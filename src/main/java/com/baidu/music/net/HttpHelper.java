/*
 * Builds and sends HTTP requests for the API and turns the responses into result objects or raw
 * strings. A GET starts in the public execute, whose URL gets signing parameters from
 * buildUrlWithSign according to the request type constant. The private execute then sends it on a
 * fresh client with gzip and proxy settings, buffering the body before the client shuts down.
 * getContent and parse translate the HTTP status into the object's error codes, and after a parsed
 * 200 reply parseSeverError remaps the server's result code.
 */
package com.baidu.music.net;

import android.content.Context;

import com.baidu.music.Config;
import com.baidu.music.SDKEngine;
import com.baidu.music.model.BaseObject;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.util.Base64;
import com.baidu.music.util.EntityUtil;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.MD5Util;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * This class is responsible for making HTTP request and for creating HttpGet &
 * HttpPost objects in a convenient fashion.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";

    /**
     * Seconds, not milliseconds; createHttpClient multiplies it by 1000, giving 30000 ms for both
     * the connect and the read timeout.
     */
    private static final int TIMEOUT = 30;

    /**
     * These type values decide in buildUrlWithSign which token supplies the session key or access
     * token, and whether a timestamp and sign are added.
     */
    public static final int HTTP_CC_TYPE = 1; // public_client_credentials_token
    public static final int HTTP_IG_TYPE = 2; // user_implicit_grant_token
    public static final int HTTPS_IG_TYPE = 3; // user_implicit_grant_token
                                               // access token

    private static final String USER_AGENT = "1";
    /**
     * The header name under which USER_AGENT is sent on each GET built by createHttpGet.
     */
    private static final String CLIENT_VERSION_HEADER = "User-Agent";

    /**
     * Wraps around the creation and initialization of a
     * {@link DefaultHttpClient} object.
     */
    public static final DefaultHttpClient createHttpClient() {
        return createHttpClient(TIMEOUT, true);
    }

    /**
     * Wraps around the creation and initialization of a
     * {@link DefaultHttpClient} object.
     * 
     * @param timeout Timeout in seconds. 0 means no timeout.
     * @param isRedirect Specifies if the http client accepts redirects.
     */
    public static final DefaultHttpClient createHttpClient(int timeout,
            boolean isRedirect) {
        // Each call returns a new client; execute uses one per request and shuts it down
        // afterwards.
        DefaultHttpClient client = new DefaultHttpClient();

        final BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // Set the specified timeout
        HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);

        // Set timeout for retrieving data
        HttpConnectionParams.setSoTimeout(params, timeout * 1000);

        // Set the buffer size
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Use the given value for redirecting
        HttpClientParams.setRedirecting(params, isRedirect);

        // Enables the Expect: 100-continue handshake, so a request body can wait for the server's
        // go-ahead.
        HttpProtocolParams.setUseExpectContinue(params, true);

        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setTcpNoDelay(params, false);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        client.setParams(params);

        return client;
    }

    private static HttpResponse execute(final Context context,
            final HttpRequestBase request) throws IOException {

        return execute(context, request, false);
    }

    private static HttpResponse execute(final Context context,
            final HttpRequestBase request, final boolean proxy)
            throws IOException {
        try {
            LogUtil.d(TAG, "request : " + request.getURI().toString());
            request.addHeader("Accept-Encoding", "gzip");
            DefaultHttpClient httpClient = createHttpClient();
            // With proxy true, PreemptiveAuthorizer is installed at index 0 so it runs before the
            // client's other request interceptors.
            if (proxy) {
                httpClient.addRequestInterceptor(
                        new PreemptiveAuthorizer(), 0);
            }

            // Lets NetworkUtil write proxy settings into the client's parameters before the
            // special-case proxy below may override DEFAULT_PROXY.
            NetworkUtil.fillProxy(context, httpClient.getParams());

            // 如果是联通的CMWAP,需要特殊处理
            HttpHost mProxy;
            // When NetworkUtil reports a carrier proxy for the current connection, the request
            // gets a Basic Authorization header built from a fixed credential string and is routed
            // through that host.
            mProxy = NetworkUtil.getUnicomProxy(context);
            if (mProxy != null) {
                request.addHeader("Authorization", "Basic "
                        + Base64.encode("PROXY_USERNAME:PROXY_PASSWORD"
                                .getBytes()));
                httpClient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, mProxy);
            }
            try {
                HttpResponse response = httpClient.execute(request);
                if (response.getEntity() != null) {
                    // Buffers the body in memory because the finally block shuts the connection
                    // manager down, which would otherwise close the stream before callers read it.
                    response.setEntity(new BufferedHttpEntity(response.getEntity()));
                }
                return response;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "execute IOException : " + e.getMessage());
            // Aborts the request so its connection is released, then rethrows so the caller can
            // set a timeout or generic error code.
            request.abort();
            throw e;
        }
    }

    private static HttpGet createHttpGet(Context context, String apiUrl,
            int type, Map<String, String> params) {
        // Config.apiUrl supplies the base URL, and the signed query string is appended to it.
        String url = buildUrlWithSign(context, Config.apiUrl(apiUrl), type, params);
        HttpGet req = new HttpGet(url);
        req.addHeader(CLIENT_VERSION_HEADER, USER_AGENT);
        return req;
    }

    private static String buildUrlWithSign(final Context context, String apiUrl,
            final int type, Map<String, String> pairs) {
        // A null map is replaced with a new one; a caller's map is written to directly, so it
        // gains the all_resource, timestamp, session_key, access_token or sign entries added
        // below.
        if (pairs == null) {
            pairs = new HashMap<String, String>();
        }

        // Added before signing, so for the signed types the sign value also covers all_resource.
        final int isAllResource = SDKEngine.getInstance().getAllResource();
        if (isAllResource > 0) {
            pairs.put("all_resource", String.valueOf(isAllResource));
        }

        String strSecret;
        // HTTPS_IG_TYPE sends only the user access token, with no timestamp or sign.
        if (type == HTTPS_IG_TYPE) {
            pairs.put("access_token", OAuthHelper
                    .getToken(context, "user_implicit_grant_token")
                    .getAccessToken());
        } else {
            // add timestamp
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String dateString = formatter.format(new Date());
            // The timestamp uses the default time zone, and its value enters the signature.
            pairs.put("timestamp", dateString);

            // add session_key from memory
            if (type == HTTP_CC_TYPE) {
                pairs.put("session_key",
                        OAuthHelper.getToken(context, "public_client_credentials_token")
                                .getSessionKey());
                strSecret = OAuthHelper.getToken(context, "public_client_credentials_token")
                        .getSessionSecret();
            } else {
                pairs.put("session_key",
                        OAuthHelper.getToken(context, "user_implicit_grant_token")
                                .getSessionKey());
                strSecret = OAuthHelper.getToken(context, "user_implicit_grant_token")
                        .getSessionSecret();
            }

            // add sig
            String strSign = getSignature(pairs, strSecret);
            // The signature was computed from the map before this put, so it covers every other
            // parameter but not itself.
            pairs.put("sign", strSign);
        }

        // The query string is appended directly; no "?" is added here.
        return apiUrl + buildParamsString(pairs);
    }

    public static String buildParamsString(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder qsBuf = new StringBuilder();
        // Keys follow the map's own iteration order and are not encoded; a null value becomes an
        // empty string.
        for (String key : params.keySet()) {
            String val = params.get(key);
            val = val == null ? "" : val;
            try {
                // URLEncoder turns spaces into "+" and escapes reserved characters, so {"q": "a
                // b&c"} gives "q=a+b%26c"; if the encoding is unsupported the raw value is used.
                val = URLEncoder.encode(val, Config.ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            qsBuf.append("&").append(key).append("=").append(val);
        }
        // Each pair was written with a leading "&", so dropping the first character leaves
        // "a=1&b=2".
        return qsBuf.substring(1);
    }

    private static String getSignature(Map<String, String> params,
            String session_secret) {
        // TreeMap sorts the keys, so the signature does not depend on the input map's order.
        Map<String, String> sorted_params = new TreeMap<String, String>(params);
        Set<String> keys = sorted_params.keySet();
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // Pairs are joined with no separators and with raw, unencoded values: {timestamp: T,
            // session_key: K} with secret S hashes "session_key=Ktimestamp=TS".
            sb.append(key).append("=").append(sorted_params.get(key));
        }
        return MD5Util.encode(sb.append(session_secret).toString());
    }

    private static HttpPost createHttpPostMultiPart(final Context context,
            String apiUrl, Map<String, String> pairs, String audioPath) {
        // The upload URL carries the parameters unsigned, and unlike GETs no User-Agent header is
        // set.
        apiUrl = Config.apiUrl(apiUrl) + buildParamsString(pairs);
        HttpPost req = new HttpPost(apiUrl);

        MultipartEntity mutiEntity = new MultipartEntity();
        File file = new File(audioPath);
        FileBody fileBody = new FileBody(file, "audio/x-mpeg");
        // The file goes in the part named "upload" with the audio/x-mpeg content type; FileBody
        // reads it when the entity is written.
        mutiEntity.addPart("upload", fileBody);
        req.setEntity(mutiEntity);
        return req;
    }

    private static BaseObject executeAndParse(Context context,
            HttpRequestBase request, BaseObject obj) {
        // Without a connection the request is never sent and the object comes back with -900.
        if (!NetworkUtil.isNetworkConnected(context)) {
            obj.setErrorCode(-900);
            return obj;
        }

        try {
            HttpResponse response = execute(context, request, true);
            // parse fills and returns the same object, so obj still refers to the caller's
            // instance.
            obj = parse(obj, response);
        } catch (IOException e) {
            String errorText = e.getMessage();
            LogUtil.e(TAG, "executeAndParse IOException : " + errorText);
            if (obj != null) {
                // A timeout is recognised only by an exception message ending in "timed out",
                // which sets -901; every other I/O failure sets -907.
                if (!TextUtil.isEmpty(errorText)
                        && errorText.endsWith("timed out")) {
                    obj.setErrorCode(-901);
                } else {
                    obj.setErrorCode(-907);
                }
            }
        }
        return obj;
    }

    /**
     * Like executeAndParse but returns the raw body; error codes still land on obj, which must be
     * non-null and is not parsed here.
     */
    private static String execute(Context context, HttpRequestBase request,
            BaseObject obj) {

        if (!NetworkUtil.isNetworkConnected(context)) {
            obj.setErrorCode(-900);
            return "";
        }

        String strResponse = "";

        try {
            HttpResponse response = execute(context, request, true);
            strResponse = getContent(obj, response);
        } catch (IOException e) {
            String errorText = e.getMessage();
            LogUtil.e(TAG, "executeAndParse IOException : " + errorText);
            if (!TextUtil.isEmpty(errorText)
                    && errorText.endsWith("timed out")) {
                obj.setErrorCode(-901);
            } else {
                obj.setErrorCode(-907);
            }
        }

        return strResponse;
    }

    private static String getContent(final BaseObject obj, HttpResponse response) {
        final int statusCode = response.getStatusLine().getStatusCode();
        LogUtil.d(TAG, "statusCode: " + statusCode);
        // Only 200 yields the body; 400, 401 and 408 set -904, -905 and -901 and fall through to
        // return "", and any other status sets -907 after discarding the body.
        switch (statusCode) {
            case HttpStatus.SC_OK:
                String strRes = null;
                try {
                    strRes = EntityUtil.toString(response.getEntity());
                    LogUtil.d(TAG, "response: " + strRes);
                    return strRes;
                } catch (IOException e) {
                    if (obj != null) {
                        obj.setErrorCode(-907);
                    }
                    // A failed body read returns "" like the other error paths.
                    return "";
                }
            case HttpStatus.SC_BAD_REQUEST:
                obj.setErrorCode(-904);
                break;
            case HttpStatus.SC_UNAUTHORIZED:
                obj.setErrorCode(-905);
                break;
            case HttpStatus.SC_REQUEST_TIMEOUT:
                obj.setErrorCode(-901);
                break;
            default:
                obj.setErrorCode(-907);
                try {
                    response.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
        }
        return "";
    }

    private static BaseObject parse(BaseObject obj, HttpResponse response) {
        final int statusCode = response.getStatusLine().getStatusCode();
        LogUtil.d(TAG, "statusCode: " + statusCode);

        switch (statusCode) {
            case HttpStatus.SC_OK:

                String strRes = "";
                try {
                    strRes = EntityUtil.toString(response.getEntity());
                    LogUtil.d(TAG, "response: " + strRes);
                    // obj.parse reads the body text, and parseSeverError then remaps the server
                    // code left on the object, so a 22000 result becomes 50000.
                    obj.parse(strRes);
                } catch (IOException e) {
                    if (obj != null) {
                        obj.setErrorCode(-907);
                    }
                    // A failed body read skips the remapping, so -907 stays.
                    break;
                }
                parseSeverError(obj);

                break;
            case HttpStatus.SC_BAD_REQUEST:
                obj.setErrorCode(-904);
                break;
            case HttpStatus.SC_UNAUTHORIZED:
                obj.setErrorCode(-905);
                break;
            case HttpStatus.SC_REQUEST_TIMEOUT:
                obj.setErrorCode(-901);
                break;
            default:
                obj.setErrorCode(-907);
                try {
                    // Consumes the unneeded body so the entity's content is released.
                    response.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return obj;
    }

    /**
     * Maps server result codes to the SDK's own error codes.
     */
    public static void parseSeverError(BaseObject obj) {
        // Codes without a case return early and stay as they were, e.g. 50000 or -907; a null
        // object is ignored.
        if (obj != null) {
            int errorCode;
            switch (obj.getErrorCode()) {
                case -800:
                case 22000:
                    errorCode = 50000;
                    break;
                case 100:
                case 101:
                case 102:
                case 104:
                case 110:
                case 111:
                case 112:
                    errorCode = -905;
                    break;
                case 22005:
                    errorCode = -904;
                    break;
                case 22331:
                    errorCode = 22001;
                    break;
                case 22900:
                case 22901:
                case 22902:
                case 22903:
                case 22904:
                    errorCode = -903;
                    break;
                case 22905:
                    errorCode = -906;
                    break;
                default:
                    return;
            }
            obj.setErrorCode(errorCode);
        }
    }

    /**
     * Entry point for signed GETs: builds the URL for the given type and returns the raw response
     * body, or "" on failure with the error code set on obj.
     */
    public static String execute(Context context, String apiUrl, int type,
            Map<String, String> pairs, BaseObject obj) {
        HttpGet request = createHttpGet(context, apiUrl, type, pairs);
        return execute(context, request, obj);
    }
}
