package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.campus.R;

/**
 * The bottom bar of the photo pickers: the send button and the quality switch between the
 * standard picture (0) and the original one (1).
 */
public class SelectPicQualityFragment extends Fragment implements View.OnClickListener {

    public static final byte QUALITY_STANDARD = 0;
    public static final byte QUALITY_ORIGINAL = 1;

    private byte quality = QUALITY_STANDARD;
    private View qualityButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_select_pic_quality, container, false);
        // Taps on the bar itself stay here rather than reaching the picture below.
        root.setOnClickListener(new SelectPicQualityClickListener(this));
        qualityButton = root.findViewById(R.id.picker_bottombar_quality);
        qualityButton.setOnClickListener(this);
        qualityButton.setSelected(quality == QUALITY_ORIGINAL);
        return root;
    }

    @Override
    public void onClick(View v) {
        setQuality(quality == QUALITY_ORIGINAL ? QUALITY_STANDARD : QUALITY_ORIGINAL);
    }

    public byte getQuality() {
        return quality;
    }

    public void setQuality(byte quality) {
        this.quality = quality;
        if (qualityButton != null) {
            qualityButton.setSelected(quality == QUALITY_ORIGINAL);
        }
    }
}
