/*
 * A Dialog whose content is the inflated GIF detail layout. Both constructors build the UI at
 * once. Tapping the back row closes the dialog.
 */
package com.lorvelix.ui.view.gif;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.ChatMessageActivity;

public class GifDetailDialog extends Dialog {

    private Context mContext;

    private View mContentView;


    public GifDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initUI();
    }

    public GifDetailDialog(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    private void initUI() {
        // Inflated with no parent and handed to setContentView, so the dialog's window hosts the
        // layout.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.gif_detail_dialog_layout, null);
        LinearLayout back_line = (LinearLayout) mContentView.findViewById(R.id.back_line);
        back_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(mContentView);
    }

    /**
     * 设置bottom
     */
    private void setMainEmoLayoutParams(int softHeight) {
        if (softHeight != 0) {
            // The cast requires the dialog to have been built with a ChatMessageActivity. The view
            // is only moved when softHeight is nonzero.
            int height = ((ChatMessageActivity) mContext).getNavigationBarHeight();
            mContentView.setBottom(height);
        }
    }
}
