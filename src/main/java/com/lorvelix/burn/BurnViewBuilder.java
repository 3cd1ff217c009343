/*
 * Builds the burn card view tree when the posted Runnable runs, attaches it to the root view and
 * hands its child views to a BurnImageTask, which fills, snapshots and removes it.
 */
package com.lorvelix.burn;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.BurnData;

class BurnViewBuilder implements Runnable {

    final BurnPreviewTask task;
    final BurnData burnData;

    BurnViewBuilder(BurnPreviewTask task, BurnData burnData) {
        this.task = task;
        this.burnData = burnData;
    }

    @Override
    public void run() {
        final ViewGroup decorView = (ViewGroup) task.view.getRootView();

        // Passing the root with attachToRoot false gives the card layout params without attaching
        // it. The manual layout call sizes it to the source view's width and bottom, so it has
        // bounds for the snapshot without a layout pass.
        final View burnRoot = LayoutInflater.from(task.view.getContext()).inflate(R.layout.layout_general_burn, decorView, false);
        burnRoot.layout(0, 0, task.view.getWidth(), task.view.getBottom());

        final ImageView centerImg = (ImageView) burnRoot.findViewById(R.id.iv_center);
        final ImageView bg = (ImageView) burnRoot.findViewById(R.id.iv_blur);
        final ImageView qrcode = (ImageView) burnRoot.findViewById(R.id.iv_qrcode);
        final TextView tvHint = (TextView) burnRoot.findViewById(R.id.tv_qrcode);
        final TextView tv = (TextView) burnRoot.findViewById(R.id.tv_seconds);
        final ImageView iv_txt = (ImageView) burnRoot.findViewById(R.id.iv_txt);

        Typeface typeFace = Typeface.createFromAsset(task.view.getContext().getAssets(), "fonts/DS.TTF");
        if (typeFace != null) {
            tv.setTypeface(typeFace);
        }

        // Index 0 places the card beneath the root's other children.
        decorView.addView(burnRoot, 0);
        new BurnImageTask(this,
                qrcode,
                bg,
                tv, tvHint,
                iv_txt,
                centerImg,
                burnRoot, decorView).start();
    }
}
