package com.lorvelix.mail;

import android.content.Context;

/**
 * Base of the multi-type list adapters that hand themselves to their item holders; it keeps the
 * context the holders inflate with.
 */
public class BaseMessageViewHolder {

    protected Context mContext;

    public BaseMessageViewHolder(Context context) {
        mContext = context;
    }
}
