/*
 * Manages a free text caption over an EditTextViewLayout. startEdit covers the parent with an
 * input panel and opens the keyboard. confirmEdit removes the panel and turns the typed text into
 * a TextView child of the layout, or removes that child when the text is blank. Tapping an
 * existing caption animates it above the keyboard and reopens editing, while touches or clicks on
 * the panel commit the text through hideInput. alignment picks one of three styles, and the style
 * also decides whether the layout allows rotation and whether the color picker shows during
 * editing.
 */
package com.lorvelix.ui.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.StringUtils;
import com.lorvelix.ui.view.EditTextViewLayout;
import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.utils.SystemUtils;

/**
 * Text overlay
 *
 */
public class TextOverlay implements VerticalColorSelector.OnColorChangeListener {
    public EditTextViewLayout layout;
    public EditText inputField;
    /**
     * The committed caption inside the layout; null until text has been committed and again after
     * blank text removes it.
     */
    TextView resultView;
    /**
     * The caption's matrix before it was animated above the keyboard; confirmEdit animates the
     * caption back to it.
     */
    Matrix savedMatrix;
    private ViewGroup parentContainer;

    public View anchorView;

    /**
     * Panel holding inputField; it is added to the parent only while editing.
     */
    View panelView;
    private boolean editing;
    /**
     * Color chosen in the picker; styles 1 and 2 use it, while style 0 always draws white.
     */
    private int textColor = Color.WHITE;
    private int backgroundColor;
    /**
     * Style index: 0 is small white text on a dark band, 1 is large colored text, and 2 is large
     * colored text aligned left.
     */
    private byte alignment = 0;

    private ColorPickerPanel panelCallback;
    private View toggleButton;
    boolean keyboardShown;
    /**
     * Set by TextOverlayKeyboardListener. It holds the last non-zero keyboard height and is 0 until
     * the keyboard has appeared.
     */
    int keyboardHeight;

    /**
     * Bounds of the input field, cached by OverlayTouchListener on the first press.
     */
    Rect hitRect;
    /**
     * Reused target matrix for the animation that moves the caption above the keyboard.
     */
    Matrix matrix = new Matrix();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new TextOverlayKeyboardListener(this);

    /**
     * The layout must already have a parent, which hosts the panel. The panel is inflated once
     * here and reused for every edit.
     */
    public TextOverlay(View anchorView, EditTextViewLayout layout, ColorPickerPanel colorPicker, View toggleButton) {
        this.anchorView = anchorView;
        this.layout = layout;
        this.toggleButton = toggleButton;
        this.parentContainer = (ViewGroup) layout.getParent();
        this.panelCallback = colorPicker;

        this.layout.setOnClickChildListener(new ChildClickListener(this));

        this.panelView = LayoutInflater.from(layout.getContext()).inflate(R.layout.dialog_camera_add_txt, this.parentContainer, false);
        this.inputField = (EditText) this.panelView.findViewById(R.id.et_content);
        this.panelView.setFocusableInTouchMode(true);
        this.panelView.setFocusable(true);
        this.panelView.setOnTouchListener(new OverlayTouchListener(this));
        this.panelView.setOnClickListener(new OverlayClickListener(this));

        Resources resources = anchorView.getResources();
        this.backgroundColor = resources.getColor(R.color.black_60_transparent);
    }

    public void attachLayoutListener() {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Does nothing unless editing. Blank text removes the caption. New text adds a full-width
     * caption, and an existing caption is restyled and animated back to savedMatrix.
     */
    protected void confirmEdit() {
        inputField.clearFocus();
        if (editing) {
            anchorView.setSelected(false);
            parentContainer.removeView(panelView);
            if (StringUtils.isBlank(inputField.getText().toString())) {
                if (resultView != null) {
                    layout.removeView(resultView);
                    resultView = null;
                }
            } else {
                if (resultView == null) {
                    resultView = new TextView(layout.getContext());
                    resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    applyStyle(alignment, resultView);
                    resultView.setText(inputField.getText());
                    Matrix mx = new Matrix();
                    // The new caption starts at the height the input field had inside the panel.
                    mx.postTranslate(0, inputField.getTop());
                    layout.addView(resultView, mx);
                } else {
                    resultView.setText(inputField.getText().toString());
                    resultView.setTextColor(textColor);
                    resultView.setVisibility(View.VISIBLE);
                    applyStyle(alignment, resultView);
                    layout.aniChildToMatrix(resultView, savedMatrix, null);
                }
            }
            editing = false;
            // Runs after editing has been cleared, so styles other than 0 hide the color picker
            // here.
            updateRotateMode();
            if (toggleButton != null) {
                toggleButton.setSelected(false);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void detachLayoutListener() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Styles the given view, either the input or the caption, for an alignment. While editing, it
     * also sets the toggle button and the panel background; outside editing, it resets both.
     */
    private void applyStyle(byte alignment, TextView view) {
        Context res = view.getContext();
        view.setGravity(Gravity.CENTER);
        switch (alignment) {
            case 0:
                if (editing) {
                    if (toggleButton != null) {
                        toggleButton.setSelected(false);
                    }
                    panelView.setBackgroundColor(Color.TRANSPARENT);
                }
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setBackgroundColor(backgroundColor);
                view.setTextColor(Color.WHITE);
                int smallPaddingH = SystemUtils.dpToPx(res, 20);
                int smallPaddingV = SystemUtils.dpToPx(res, 7);
                view.setPadding(smallPaddingH, smallPaddingV, smallPaddingH, smallPaddingV);
                break;
            // Style 2 sets left gravity and falls through to the large style, so it differs from
            // style 1 only in gravity.
            case 2:
                if (editing) {
                    if (toggleButton != null) {
                        toggleButton.setSelected(true);
                    }
                    panelView.setBackgroundColor(backgroundColor);
                }
                view.setGravity(Gravity.LEFT);
                // falls through to the large-text style
            case 1:
                if (editing) {
                    if (toggleButton != null) {
                        toggleButton.setSelected(true);
                    }
                    panelView.setBackgroundColor(backgroundColor);
                }
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
                int largePaddingH = SystemUtils.dpToPx(res, 7);
                int largePaddingV = SystemUtils.dpToPx(res, 8);
                view.setTextColor(textColor);
                view.setPadding(largePaddingH, largePaddingV, largePaddingH, largePaddingV);
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }
        // Outside editing, the toggle and the panel are reset whatever the style.
        if (!editing) {
            if (toggleButton != null) {
                toggleButton.setSelected(false);
            }
            panelView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * True only for a caption that is still attached to the layout.
     */
    public boolean hasResult() {
        return resultView != null && resultView.getParent() != null;
    }

    public String getResultText() {
        return resultView != null ? resultView.getText().toString() : null;
    }

    /**
     * Style 0 turns rotation off and hides the color picker; the other styles allow rotation and
     * show the picker only while editing.
     */
    private void updateRotateMode() {
        if (alignment == 0) {
            panelCallback.hide();
            layout.setRotateable(false, true);
        } else {
            layout.setRotateable(true, true);
            if (editing) {
                panelCallback.show(this);
            } else {
                panelCallback.hide();
            }
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void startEdit() {
        // editing is set before applyStyle, so the style also updates the panel background and the
        // toggle; the keyboard opens in a posted runnable after focus has been requested.
        if (!editing) {
            editing = true;
            // -1 is MATCH_PARENT for both width and height, so the panel covers the parent.
            parentContainer.addView(panelView, -1, -1);
            updateRotateMode();
            applyStyle(alignment, inputField);
            attachLayoutListener();
            inputField.requestFocus();
            inputField.post(new HideKeyboardRunnable(this));

            this.anchorView.setSelected(true);
        }
    }

    /**
     * Hides the keyboard, then commits the text; panel touches and clicks both end editing here.
     */
    public void hideInput() {
        SoftInputUtils.hideKeyboard(inputField.getContext(), inputField);
        confirmEdit();
    }

    /**
     * Colors the input at once and keeps the color for the caption, though style 0 still draws the
     * caption white.
     */
    @Override
    public void onColorChange(int color) {

        this.inputField.setTextColor(color);
        textColor = color;
    }

}
