/*
 * Holds the three lazily created panel views and their shown flags, shared with the subclass that
 * inflates them, and inherits keyboard helpers from SoftInputUtils.
 */
package com.lorvelix.chat.group;

import android.view.View;

import com.lorvelix.ui.tools.SoftInputUtils;

public abstract class InputPanelBase extends SoftInputUtils {
    protected View emojiView;
    protected View imageView;
    protected View gifView;

    protected boolean emojiShown;
    protected boolean imageShown;
    protected boolean gifShown;

    protected abstract void initEmojiView();

    protected abstract void initImageView();

    protected abstract void initGifView();
}
