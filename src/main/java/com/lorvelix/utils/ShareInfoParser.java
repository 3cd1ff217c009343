package com.lorvelix.utils;

import android.text.Html;
import android.text.TextUtils;

import com.lorvelix.entity.UrlMsgBody;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the share data of a web page from its HTML: the title, the description meta tag as the
 * text and the first picture, resolved against the page's URL.
 */
public class ShareInfoParser {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern DESCRIPTION = Pattern.compile(
            "<meta[^>]+name=[\"']description[\"'][^>]*content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * Null when there is no page source to read.
     */
    public static UrlMsgBody parse(String url, String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        UrlMsgBody body = new UrlMsgBody();
        body.url = url;
        body.title = first(TITLE, html);
        body.content = first(DESCRIPTION, html);
        String image = first(IMAGE, html);
        if (image != null && url != null && !image.startsWith("http")) {
            try {
                image = new java.net.URL(new java.net.URL(url), image).toString();
            } catch (java.net.MalformedURLException e) {
                image = null;
            }
        }
        body.path = image;
        return body;
    }

    private static String first(Pattern pattern, String html) {
        Matcher m = pattern.matcher(html);
        return m.find() ? Html.fromHtml(m.group(1).trim()).toString() : null;
    }
}
