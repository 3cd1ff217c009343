/*
 * Relative-layout row built from snapshot_message_view. It exposes a status icon, status text, a
 * CircleProgressBar, a progress text view and the left vertical line for callers to update. All
 * five are bound by id after the layout is inflated into this view in the constructor, and the
 * class itself sets no values on them.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.ui.view.CircleProgressBar;

public class SnapshotMessageView extends BaseRelativeMessageView{

    private static final String TAG = SnapshotMessageView.class.getSimpleName();

    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;

    @AndroidView(R.id.snapshot_message_status_view)
    private ImageView statusView;

    @AndroidView(R.id.circle_progress)
    private CircleProgressBar progressView;

    @AndroidView(R.id.snapshot_message_status_content_view)
    private TextView statusContentView;

    @AndroidView(R.id.tv_progress)
    private TextView progressTV;

    public SnapshotMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Autowiring needs the inflated children to be attached already, so the inflate call must stay
     * first.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.snapshot_message_view,this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    public View getLeftLineVerticalView() {
        return leftLineVerticalView;
    }

    public ImageView getStatusView() {
        return statusView;
    }

    public TextView getStatusContentView() {
        return statusContentView;
    }

    public TextView getProgressTV() {
        return progressTV;
    }

    /**
     * Returns the bound progress bar; only callers set its progress.
     */
    public CircleProgressBar getProgressView(){
        return progressView;
    }
}
