/*
 * Handles double taps on the edit layout. When the tapped view is the selected sticker and a
 * FrameLayout, each "text" entry of its PasterConfig is matched to the child at the same index. If
 * that child is an OrientationTextView, it becomes the current text view, and its text goes to the
 * text input's validate, which TextEditInput uses to write into that view.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvelix.entity.PasterConfig;
import com.lorvelix.ui.view.OrientationTextView;
import com.lorvelix.ui.view.listener.DoubleClickListener;

class TextDoubleClickListener extends DoubleClickListener {
        final StickerEditor owner;
        /**
         * The last matching text child found; with several text children, the last one stays here.
         */
        OrientationTextView textView;

        TextDoubleClickListener(StickerEditor owner) {
            this.owner = owner;
        }

        @Override
        public void onDoubleClick(View v) {
            // The input is created once, attached to the root view of the tapped view, and then
            // reused.
            if (owner.textInput == null) {
                owner.textInput = new TextEditInput(this, (ViewGroup) v.getRootView());
            }

            if (v == owner.selectedView && v instanceof FrameLayout) {    // 贴图为文字
                PasterConfig pic = (PasterConfig) v.getTag();
                ViewGroup viewGroup = (ViewGroup) v;
                // Config entries and child views are matched by index; an entry with no child at
                // that index is skipped.
                for (int i = 0; i < pic.data.size(); i++) {
                    if ("text".equals(pic.data.get(i).type)) {
                        if (viewGroup.getChildCount() > i) {
                            View childView = viewGroup.getChildAt(i);
                            if (childView instanceof OrientationTextView) {
                                 textView = (OrientationTextView) childView;

                                // The placeholder string counts as empty, so the input receives an
                                // empty string instead of the placeholder.
                                String text = (textView.getText() == null || textView.getText().toString().equals("双击编辑文字")) ?
                                        "" : textView.getText().toString();
                                owner.textInput.validate(text);
                            }
                        }
                    }

                }
            }

        }
    }
