/*
 * Inline input for a text sticker. validate writes the entered text into the text view chosen by
 * the double-click listener, and uses the placeholder when the text is null or empty. It reports
 * the new length to the item callback and, after a real change, posts a reposition so that the
 * selection frame fits the new text.
 */
package com.lorvelix.ui.controller;

import android.view.ViewGroup;

class TextEditInput extends InlineTextInput {
        final TextDoubleClickListener owner;

        TextEditInput(TextDoubleClickListener owner, ViewGroup container) {
            super(container);
            this.owner = owner;
        }

        @Override
        public boolean validate(CharSequence text) {
            if (this.owner.textView != null) {
                boolean changed = false;
                // Null and empty text both take the placeholder branch.
                if (text != null && text.length() != 0) {
                    if (this.owner.textView.checkAndSetText(text)) {
                        if (owner.owner.itemCallback != null) {
                            owner.owner.itemCallback.onItemChildClicked(owner.owner.selectedView , text.length());
                        }
                        changed = true;
                    }
                } else {
                    if (this.owner.textView.checkAndSetText("双击编辑文字")) {

                        if (owner.owner.itemCallback != null) {
                            // 6 is the length of the placeholder string.
                            owner.owner.itemCallback.onItemChildClicked(owner.owner.selectedView , 6);
                        }
                        changed = true;
                    }
                }

                if (changed) {
                    // Posted rather than run at once, so the frame is measured after the text view
                    // has been laid out again.
                    this.owner.textView.post(new RepositionRunnable(this));
                }
                return changed;
            }
            // With no text view chosen, nothing is applied and false is returned.
            return false;
        }
    }
