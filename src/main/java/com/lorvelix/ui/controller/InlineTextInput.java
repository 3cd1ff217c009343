/*
 * Abstract inline text editor that inflates an input layout into a container and shows the soft
 * keyboard. KeyboardLayoutListener sets keyboardVisible and keyboardHeight from layout passes.
 * When the keyboard closes, it removes the input view and itself. InputTextWatcher sends each edit
 * to validate and restores lastText when validate rejects it.
 */
package com.lorvelix.ui.controller;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.SystemUtils;

public abstract class InlineTextInput {
    EditText editText;
    ViewGroup container;
    ViewGroup inputView;

    boolean keyboardVisible;
    int keyboardHeight;

    /**
     * The last text that validate accepted; it is written back into the field when an edit is
     * rejected.
     */
    String lastText;

    private TextWatcher textWatcher = new InputTextWatcher(this);
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    public InlineTextInput(ViewGroup parent) {
        container = parent;
    }

    /**
     * Activate the inline text input widget so it will grab focus and overlay the container.
     * @param old Start from the given text or null.
     */
    public void show(String old) {
        if (inputView == null) {
            inputView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.dialog_camera_add_txt, container, false);
            editText = (EditText) inputView.findViewById(R.id.et_content);
            int size = SystemUtils.dpToPx(container.getContext(), 10.0F);
            editText.setPadding(size, size, size, size);
            editText.addTextChangedListener(textWatcher);
            editText.setBackgroundColor(0xffffffff);
        }
        // While the keyboard is showing, a second show call is ignored, so the view is not added
        // twice.
        if (editText == null || keyboardVisible) return;
        editText.setText(old);
        container.addView(inputView);
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (editText.getText().length() > 0)
            editText.setSelection(editText.getText().length());
        editText.requestFocus();
        editText.setBackgroundColor(0xffffffff);
        // Posting delays the keyboard request until the view is attached and focused.
        editText.post(new ShowKeyboardRunnable(this));
    }

    /**
     * Hide the soft keyboard.
     */
    public void hide() {
        // Only the keyboard is hidden; the layout listener removes the input view once it sees the
        // keyboard close.
        if (editText == null || !keyboardVisible) return;
        SoftInputUtils.hideKeyboard(editText.getContext(), editText);
    }

    /**
     * Validate the text and return if it's acceptable. This can reject the edit.
     */
    public abstract boolean validate(CharSequence txt);
}
