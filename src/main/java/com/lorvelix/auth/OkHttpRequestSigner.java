package com.lorvelix.auth;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.lorvelix.model.UserSession;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.DateFormatter;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.UrlEncoder;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.SortedMap;
import java.util.TreeMap;

public class OkHttpRequestSigner {
    private static final String TAG = OkHttpRequestSigner.class.getSimpleName();

    protected static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new GmtDateFormatHolder();

    private static long timeOffset;

    public static Object[] signRequest(Request request, boolean needKeyChain) throws IOException {
        return signRequest(request, needKeyChain, null);
    }

    public static Object[] signRequest(Request request, boolean needKeyChain, String fromConfigWebResp) throws IOException {
        StringBuilder sb = new StringBuilder(256);
        sb.append(request.method() + "\n");
        String contentType = "";
        LogUtils.log(TAG, "================>" + request.header("Content-MD5"));
        if (request.header("Content-MD5") != null) {
            contentType = request.header("Content-MD5");
            LogUtils.log(TAG, "Content-MD5:" + contentType);
        }
        sb.append(contentType + "\n");
        if (request.header("Content-Type") != null) {
            request.header("Content-Type");
        }
        // the Content-Type line of the string to sign is left empty
        sb.append("" + "\n");

        DATE_FORMAT.get().setTimeZone(new SimpleTimeZone(0, "GMT"));
        Date date = getServerDate();
        LogUtils.log(TAG + "date:", "Date:" + date.toGMTString());
        String formatDate = DATE_FORMAT.get().format(date);
        LogUtils.log(TAG + "date:", "formatDate:" + formatDate);
        request = request.newBuilder()
                .header("Date", formatDate)
                .build();
        sb.append(formatDate + "\n");

        // generate canonical headers
        SortedMap<String, Object> sortedHeaders = new TreeMap<String, Object>();
        Headers hds = request.headers();
        for (int i = 0; i < hds.size(); i++) {
            String name = hds.name(i);
            if (name != null) {
                String key = name.toString().toLowerCase(Locale.US);
                if (key.startsWith("x-qudian-"))
                    sortedHeaders.put(key, request.header(key));
            }
        }

        for (Map.Entry<String, Object> entry : sortedHeaders.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key.startsWith("x-qudian-")) {
                sb.append(key).append(':').append(value);
                sb.append("\n");
            }
        }
        LogUtils.log(TAG, "sb:" + sb.toString());

        // generate resource
        String url = request.url().toString();
        try {
            URL urlObj = new URL(url);
            sb.append(UrlEncoder.encode(urlObj.getPath(), true));
            LogUtils.log(TAG, "sb_url_encode:" + sb.toString());
            // 添加获取path的查询条件
            String query = urlObj.getQuery();
            if (!TextUtils.isEmpty(query)) {
                String[] querys = query.split("&");
                String start = null;
                HashMap<String, String> queryMap = new HashMap<String, String>();
                for (String queryTmp : querys) {
                    String[] querySplit = queryTmp.split("=", 2);
                    if (querySplit.length > 1 && !TextUtils.isEmpty(querySplit[1])) {
                        queryMap.put(querySplit[0], querySplit[1]);
                    } else {
                        start = !TextUtils.isEmpty(querySplit[0]) ? (start == null ? querySplit[0] : start + "&" + querySplit[0]) : start;
                    }
                }
                LogUtils.log(TAG, queryMap.toString());
                String[] arr = queryMap.keySet().toArray(new String[queryMap.size()]);
                Arrays.sort(arr);
                for (String parameter : arr) {
                    LogUtils.log(TAG, "after order:" + parameter);
                }

                char separator = '?';
                if (!TextUtils.isEmpty(start)) {
                    sb.append('?');
                    sb.append(start);
                    separator = '&';
                }
                for (String parameter : arr) {
                    sb.append(separator);
                    sb.append(parameter);
                    String value = queryMap.get(parameter);
                    if (value != null) {
                        sb.append("=").append(value);
                    }
                    separator = '&';
                }
            }
        } catch (IOException mue) {
            mue.printStackTrace();
            throw mue;
        }

        LogUtils.log(TAG, "stringToSign: " + sb.toString());

        LogUtils.log(TAG, "expireTime:" + formatDate);

        String ssig = null;
        try {
            // 获取key
            String salt = null;
            if (needKeyChain) {
                salt = KeyChain.getInstance().getKey();
            } else {
                salt = fromConfigWebResp;
            }
            LogUtils.log(TAG, "jid:" + UserSession.getCurrentUser().jid);
            String secretKey = HashUtils.md5(salt + ":" + HashUtils.md5(UserSession.getCurrentUser().jid + ":" + formatDate + ":" + getPassword()));
            byte[] signature = HashUtils.hmac("HmacSHA1", sb.toString(), secretKey);

            ssig = Base64Utils.encode(signature).substring(5, 15);
            LogUtils.log(TAG, "ssig: " + ssig + ", before encode: " + ssig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.log(TAG, "ssig: " + ssig);
        return new Object[]{request, ssig};
    }

    private static String getPassword() {
        return UserSession.getCurrentUser().pwd;
    }

    private static Date getServerDate() {
        Date date = new Date();
        long timeOffset = getTimeOffset();
        LogUtils.log(TAG, "timeOffset >>>>:" + timeOffset);
        if (timeOffset != 0) {
            long time = date.getTime() - (timeOffset * 1000);
            date = new Date(time);
        }
        return date;
    }

    public static void setTimeOffset(Response response) {
        timeOffset = computeTimeOffset(response);
        LogUtils.log(TAG, "setTimeOffset >>> mTimeOffset :" + timeOffset);
    }

    private static long getTimeOffset() {
        return timeOffset;
    }

    private static int computeTimeOffset(Response response) {

        int timeOffset = 0;

        DateFormatter dateFormatter = new DateFormatter();
        Date deviceDate = new Date();
        Date serverDate;
        try {
            String serverDateStr = response.header("Date");
            serverDate = dateFormatter.parse(serverDateStr);
            LogUtils.log(TAG, "serverDateStr >>:" + serverDateStr);
            LogUtils.log(TAG, "serverDate >>:" + serverDate);
        } catch (ParseException | RuntimeException exception) {
            return (int) getTimeOffset();
        }

        LogUtils.log(TAG, "deviceDate >>:" + deviceDate);

        long diff = deviceDate.getTime() - serverDate.getTime();
        LogUtils.log(TAG, "diff >>:" + diff);

        timeOffset = (int) (diff / 1000);

        return timeOffset;
    }
}
