/*
 * Produces the burn share image for a BurnData. execute either completes at once when an image
 * path exists, or posts a BurnViewBuilder to the view's queue, whose job later sets burnPicPath
 * and calls notifyComplete. showHintText supplies the card's hint text with emoticon spans.
 */
package com.lorvelix.burn;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.BurnData;
import com.lorvelix.ui.controller.FilterControl;
import com.lorvelix.ui.tools.EmoticonManager;

public class BurnPreviewTask extends AbstractTask<BurnData> {

    View view;
    int burnType;
    private FilterControl controller;

    public BurnPreviewTask(View view, FilterControl controller, int burnType) {
        this.view = view;
        this.burnType = burnType;
        this.controller = controller;
    }

    @Override
    public void execute(BurnData data) {
        // A set path means the image was already built, so the card is not rendered again.
        if (data.burnPicPath == null) {
            view.post(new BurnViewBuilder(this, data));
        } else {
            notifyComplete(true, null);
        }
    }

    void showHintText(TextView textView, String hint) {
        String src = "长按识别二维码\n才能看我的私密"+hint+"哦/EM049";
        CharSequence transform = EmoticonManager.getInstance(view.getContext()).addScaledEmoticonSpans(src, textView.getTextSize());
        SpannableString spanText =new SpannableString(transform);
        textView.setText(spanText);
    }
}
