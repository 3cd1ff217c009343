package com.lorvelix.components.common.widget;

import com.lorvelix.ui.tools.NoUnderlineUrlSpan;

/**
 * A link found in message text: NoUnderlineUrlSpan with the matched url.
 */
public class QDURLSpan extends NoUnderlineUrlSpan {

    private final String url;

    public QDURLSpan(String url) {
        this.url = url;
    }

    @Override
    public String getURL() {
        return url;
    }
}
