/*
 * Shows a beauty-settings panel with five level buttons (none, then 1 to 4) and two seek bars for
 * face lift and big eyes. setBeautyLevel and setBeautyProgress cache their values and touch the
 * widgets only once contentView exists, and initView wires the listeners and then replays the
 * cached values. User clicks and drags go to the OnBeautyChangeListener together with the resource
 * id of the control that fired. refreshView slides the panel in from the top and onHide slides it
 * back out.
 */
package com.lorvelix.ui.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.listener.OnBeautyChangeListener;

/**
 * Beauty Panel
 */
public class BeautyPanel extends AbsDynamicViewController<OnBeautyChangeListener> implements SeekBar.OnSeekBarChangeListener {


    /**
     * Resource id of the control that last fired. Both onClick and onProgressChanged write it and
     * pass it to the listener so it can tell the controls apart.
     */
    private int selectedId;
    /**
     * Last requested level, 0 to 4, kept so initView can restore the button selection when the
     * view is created after setBeautyLevel.
     */
    private int beautyLevel;//美颜等级
    /**
     * Cached seek-bar values, stored even before the view exists and pushed into the bars by
     * initView.
     */
    private int faceLiftProgress;
    private int bigEyesProgress;
    private View btnNo;
    private View btnLv1;
    private View btnLv2;
    private View btnLv3;
    private View btnLv4;
    private SeekBar faceLiftSeekBar;
    private SeekBar bigEyesSeekBar;

    public BeautyPanel(Context context, ViewGroup topContainer) {
        super(context, topContainer);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.ugc_beauty_layout, root, false);
    }

    @Override
    public void initView(){
        btnNo = contentView.findViewById(R.id.btn_beauty_no);
        btnLv1 = contentView.findViewById(R.id.btn_beauty_lv1);
        btnLv2 = contentView.findViewById(R.id.btn_beauty_lv2);
        btnLv3 = contentView.findViewById(R.id.btn_beauty_lv3);
        btnLv4 = contentView.findViewById(R.id.btn_beauty_lv4);

        faceLiftSeekBar = (SeekBar) contentView.findViewById(R.id.seek_face_lift);
        bigEyesSeekBar = (SeekBar) contentView.findViewById(R.id.seek_big_eyes);

        btnNo.setOnClickListener(this);
        btnLv1.setOnClickListener(this);
        btnLv2.setOnClickListener(this);
        btnLv3.setOnClickListener(this);
        btnLv4.setOnClickListener(this);

        faceLiftSeekBar.setOnSeekBarChangeListener(this);
        bigEyesSeekBar.setOnSeekBarChangeListener(this);

        // Runs after the seek-bar listeners are attached, so a cached progress that differs from a
        // bar's current value is also reported to the listener through onProgressChanged.
        setBeautyLevel(beautyLevel);
        setBeautyProgress(faceLiftProgress, bigEyesProgress);
    }

    @Override
    protected void refreshView() {
        ViewAnimations.slideInFromTop(contentView, 300, 0);
    }

    @Override
    protected void onHide() {
        ViewAnimations.slideOutToTop(contentView, 300, 0);
    }

    /**
     * 设置瘦脸和大眼值
     */
    public void setBeautyProgress(int faceLiftProgress, int bigEyesProgress) {
        this.faceLiftProgress = faceLiftProgress;
        this.bigEyesProgress = bigEyesProgress;
        // Before initView the values are only stored, and initView applies them later.
        if (contentView != null) {
            faceLiftSeekBar.setProgress(this.faceLiftProgress);
            bigEyesSeekBar.setProgress(this.bigEyesProgress);
        }
    }

    /**
     * 设置美颜等级
     */
    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        if (contentView != null) {
            // Clearing first keeps at most one button selected. A level outside 0 to 4 falls to
            // default and leaves none selected.
            clearSelection();
            switch (beautyLevel) {
                case 0:
                    btnNo.setSelected(true);
                    break;
                case 1:
                    btnLv1.setSelected(true);
                    break;
                case 2:
                    btnLv2.setSelected(true);
                    break;
                case 3:
                    btnLv3.setSelected(true);
                    break;
                case 4:
                    btnLv4.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void clearSelection() {
        btnNo.setSelected(false);
        btnLv1.setSelected(false);
        btnLv2.setSelected(false);
        btnLv3.setSelected(false);
        btnLv4.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Selection is cleared before the sender is identified, so a click from an unrecognized
        // view leaves no button selected and notifies nobody.
        clearSelection();
        // Defaults to 1, which is why the btnLv1 branch does not assign it. For example, tapping
        // btnLv3 sends (R.id.btn_beauty_lv3, 3).
        int beautyLv=1;
        if (v == btnNo) {
            selectedId = R.id.btn_beauty_no;
            btnNo.setSelected(true);
            beautyLv=0;
        } else if (v == btnLv1) {
            selectedId = R.id.btn_beauty_lv1;
            btnLv1.setSelected(true);
        } else if (v == btnLv2) {
            selectedId = R.id.btn_beauty_lv2;
            btnLv2.setSelected(true);
            beautyLv=2;
        } else if (v == btnLv3) {
            selectedId = R.id.btn_beauty_lv3;
            btnLv3.setSelected(true);
            beautyLv=3;
        } else if (v == btnLv4) {
            selectedId = R.id.btn_beauty_lv4;
            btnLv4.setSelected(true);
            beautyLv=4;
        }else{
            return;
        }
        if(listener!=null){
            listener.onBeautyLevelChanged(selectedId,beautyLv);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic setProgress changes are reported just like
        // drags.
        if(seekBar==faceLiftSeekBar){
            selectedId=R.id.seek_face_lift;
        }else if(seekBar==bigEyesSeekBar){
            selectedId=R.id.seek_big_eyes;
        }else{
            return;
        }
        if(listener!=null){
            listener.onBeautyProgressChanged(selectedId,progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
