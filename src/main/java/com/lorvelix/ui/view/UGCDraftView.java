/*
 * Image view masked by the camera drafts mask drawable through the PorterShapeImageView base
 * class. The shorter constructors delegate to the three-argument one, which sets that mask and
 * calls setSquare(false).
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class UGCDraftView extends PorterShapeImageView {


    public UGCDraftView(Context context) {
        this(context,null);
    }

    public UGCDraftView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UGCDraftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSiShape(R.drawable.camera_drafts_mask);
        setSquare(false);
    }

}
