/*
 * Full-screen loading dialog built from the progress_dialog layout, showing a spinner, an optional
 * message and a finished view. Text given to the factories is kept in initStr and applied in
 * onCreate, because the views exist only from then on. updateContent, changeToProgressing and
 * changeToFinish dereference those views, so they need onCreate to have run. Dismiss listeners are
 * wrapped so that a RotationLoadingView spinner is stopped before the caller's listener runs.
 */
package com.lorvelix.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.campus.R;

public class QdProgressDialog extends ProgressDialog {

    private View mProgressBar;
    private TextView mTv;
    /**
     * Message stored by the factories until onCreate can show it.
     */
    private String initStr;
    private View mFinishView;
    /**
     * The caller's listener is kept so that onCreate can wrap it again.
     */
    private OnDismissListener mOutDismissListener;

    public QdProgressDialog(Context context) {
        super(context);
    }

    public QdProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);

        mProgressBar = findViewById(R.id.view_loading_gray);
        mProgressBar.setVisibility(View.VISIBLE);
        mTv = (TextView) findViewById(R.id.progress_tv);
        mFinishView = findViewById(R.id.finish_progress);

        updateContent(initStr);
        setCancelable(true);
        // The window fills the screen and its content is centred.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // Reinstalling the caller's listener (or none) keeps the wrapper, so the loading view is stopped on dismiss.
        setOnDismissListener(mOutDismissListener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mOutDismissListener = listener;
        super.setOnDismissListener(new DismissListener(listener));
    }

    /**
     * Stops the spinner when it is a RotationLoadingView, then forwards the dismiss to the
     * caller's listener, if there is one.
     */
    class DismissListener implements OnDismissListener {
        OnDismissListener outListener;

        public DismissListener(OnDismissListener outListener) {
            this.outListener = outListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mProgressBar != null && mProgressBar instanceof RotationLoadingView) {
                ((RotationLoadingView) mProgressBar).stop();
            }
            if (outListener != null) {
                outListener.onDismiss(dialog);
            }
        }

    }

    public void updateContent(String str) {
        // A null or empty string hides the message view; any other text shows it.
        if (TextUtils.isEmpty(str)) {
            mTv.setVisibility(View.GONE);
        } else {
            mTv.setVisibility(View.VISIBLE);
        }
        mTv.setText(str);
    }

    /**
     * Switches back to the spinner and hides the finished view.
     */
    public void changeToProgressing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mFinishView.setVisibility(View.GONE);
    }

    /**
     * Shows the finished view in place of the spinner.
     */
    public void changeToFinish() {
        mFinishView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Resolves the string resource at creation time; the dialog still has to be shown to build its
     * views.
     */
    public static QdProgressDialog createLoadingDialog(Context context, int strId) {
        QdProgressDialog cd = new QdProgressDialog(context);
        cd.initStr = context.getResources().getString(strId);
        return cd;
    }

    public static QdProgressDialog createLoadingDialog(Context context, String str) {
        QdProgressDialog cd = new QdProgressDialog(context);
        cd.initStr = str;
        return cd;
    }
}
