package com.lorvelix.ui.controller;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.common.prefs.ViewAnimations;

/**
 * Popup panel with animation effect
 */
public abstract class PopupPanel implements View.OnClickListener {
    protected View panelView;
    protected ViewGroup parentView;
    private boolean visible;

    public DismissListener dismissListener;
    public SelectListener selectListener;

    public interface DismissListener {
        void onDismissed();
    }

    public interface SelectListener {
        void onResult(int requestCode, String resultCode, int result);
    }

    /**
     * Slides the panel out over 300 ms and posts the dismiss listener with the same 300 ms delay,
     * so the listener fires once the animation has finished. onDismissed runs at once. panelView
     * must already exist, which show ensures.
     */
    public final void dismiss() {
        ViewAnimations.slideOutToBottom(panelView, 300L, 0);
        panelView.postDelayed(new HideCallbackRunnable(this), 300L);
        onDismissed();

        // Undoes the click capture that show put on the parent, so the parent stops swallowing
        // taps once the panel is gone.
        if (parentView != null) {
            parentView.setOnClickListener(null);
            parentView.setClickable(false);
        }
        parentView = null;
        visible = false;
    }

    protected void onDismissed() {

    }

    protected void onShow() {

    }

    protected abstract View createView(LayoutInflater layoutInflater, ViewGroup parent);

    public View getView(){
        return panelView;
    }

    public void hideView(){
        if (panelView != null)
            panelView.setVisibility(View.GONE);
    }

    public void showView(){
        if (panelView != null)
            panelView.setVisibility(View.VISIBLE);
    }

    /**
     * The parent must be non-null. It becomes clickable with this panel as its listener, so taps
     * outside the panel reach onClick.
     */
    public final void show(ViewGroup parent) {
        this.parentView = parent;
        this.parentView.setClickable(true);
        this.parentView.setOnClickListener(this);

        // The panel is inflated and added only on the first call and reused after that. It starts
        // GONE so that slideInFromBottom can reveal it.
        if (panelView == null) {
            Log.i("ssssss", "onCreateView");
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            panelView = createView(layoutInflater, parent);
            parent.addView(panelView);

            panelView.setClickable(true);
            panelView.setFocusableInTouchMode(true);
            panelView.forceLayout();
            panelView.setVisibility(View.GONE);
        }

        onShow();
        Log.i("ssssss", "show" + (panelView == null? "null" : "notNull"));
        ViewAnimations.slideInFromBottom(panelView, 300, 0);
        visible = true;
    }
}
