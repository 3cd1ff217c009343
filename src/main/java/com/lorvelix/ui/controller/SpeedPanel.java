/*
 * Panel of five speed buttons that keeps one selected and reports the chosen button id and
 * multiplier to its listener. initView binds the buttons and restores the stored speed. setSpeed
 * restores a selection by posting SpeedSelectionRunnable, and onClick updates both the selection
 * and speed. The panel slides in from the top when shown and out to the top when hidden.
 */
package com.lorvelix.ui.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.listener.SpeedChangeListener;

/**
 * 变速界面控制
 */
public class SpeedPanel extends AbsDynamicViewController<SpeedChangeListener> {

    /**
     * Multiplier: 1/4, 1/2, 1, 2 or 4. SpeedSelectionRunnable matches these values exactly.
     */
    float speed = 1;

    /**
     * Resource id of the selected button; 0 until a button is clicked or restored.
     */
    int selectedSpeedId;

    View superSlowButton, slowButton, normalButton, fastButton, superFastButton;

    public SpeedPanel(Context cxt, ViewGroup root) {
        super(cxt, root);
    }

    /**
     * 设置之前的速度，在菜单显示时用于恢复选择状态
     *
     * @param s 速度倍数
     */
    public void setSpeed(final float s) {
        // Before the view exists only the value is stored, and initView applies it later.
        // Afterwards the selection is updated on the view's next message-loop pass.
        speed = s;
        if (contentView != null) {
            contentView.post(new SpeedSelectionRunnable(this));
        }
    }

    /**
     * Requires initView to have run, since the button fields are null before that.
     */
    final void clearSelection() {
        normalButton.setSelected(false);
        superFastButton.setSelected(false);
        superSlowButton.setSelected(false);
        fastButton.setSelected(false);
        slowButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // A click from a view that is none of the five still clears every selection and reports
        // the previous id and speed.
        clearSelection();
        if (v == normalButton) {
            selectedSpeedId = R.id.btn_speed_normal;
            normalButton.setSelected(true);
            speed = 1;
        } else if (v == superFastButton) {
            selectedSpeedId = R.id.btn_speed_superfast;
            superFastButton.setSelected(true);
            speed = 4;
        } else if (v == superSlowButton) {
            selectedSpeedId = R.id.btn_speed_superslow;
            superSlowButton.setSelected(true);
            speed = 1 / 4f;
        } else if (v == fastButton) {
            selectedSpeedId = R.id.btn_speed_fast;
            fastButton.setSelected(true);
            speed = 2;
        } else if (v == slowButton) {
            selectedSpeedId = R.id.btn_speed_slow;
            slowButton.setSelected(true);
            speed = 1 / 2f;
        }
        // The listener is called on every click, even when the speed has not changed.
        if (listener != null) {
            listener.onSpeedChanged(selectedSpeedId, speed);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ugc_speed_layout, container, false);
    }

    @Override
    public void initView() {
        superSlowButton = contentView.findViewById(R.id.btn_speed_superslow);
        slowButton = contentView.findViewById(R.id.btn_speed_slow);
        normalButton = contentView.findViewById(R.id.btn_speed_normal);
        fastButton = contentView.findViewById(R.id.btn_speed_fast);
        superFastButton = contentView.findViewById(R.id.btn_speed_superfast);

        superSlowButton.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        fastButton.setOnClickListener(this);
        superFastButton.setOnClickListener(this);

        // Normal is selected first; the restore posted by setSpeed then clears it if another speed
        // was stored.
        normalButton.setSelected(true);
        setSpeed(speed);
    }

    @Override
    protected void refreshView() {
        // Slides in from the top over 300 ms.
        ViewAnimations.slideInFromTop(contentView, 300L, 0);
    }

    @Override
    protected void onHide() {
        // Slides out to the top over 300 ms.
        ViewAnimations.slideOutToTop(contentView, 300L, 0);
    }
}
