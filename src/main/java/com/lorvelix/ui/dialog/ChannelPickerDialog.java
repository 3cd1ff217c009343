/*
 * Shows a full-screen grid of pasters, three per row. The constructor shows the cached PasterList.
 * If that list is absent or empty it fetches one through FilterApi, and if it is older than the
 * limit it shows the cache and fetches as well. PasterListCallback later swaps in the fetched
 * list, saves it and notifies the adapter, which reads the dialog's pasterList on every call. Each
 * cell shows the paster's icon and marks its downloadState with opacity and a progress bar.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.filter.FilterDownloader;
import com.lorvelix.network.http.data.FilterApi;
import com.lorvelix.network.http.data.result.Paster;
import com.lorvelix.network.http.data.result.PasterList;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ChannelPickerDialog extends Dialog {
    /**
     * Gets null when the close button is tapped, and stays null until setListener is called.
     */
    OnPasterSelectedListener listener;
    FilterDownloader<Paster> pasterLoader;
    GridView gridView;
    PasterAdapter adapter;
    /**
     * Shared with PasterListCallback and the adapter. It is null until the cache or the fetch
     * supplies a list, and the adapter then counts zero items.
     */
    ArrayList<Paster> pasterList;
    Callable<Void> refreshCallable = new PasterRefreshCallable(this);
    private View closeButton;
    private View textButton;
    private View.OnClickListener buttonClickListener = new PasterDialogClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new DownloadablePasterClickListener(this);
    /**
     * Built on first use by showUnsupportedDialog and reset to null when its button is clicked.
     */
    Dialog unsupportedDialog;

    public ChannelPickerDialog(Context context) {
        super(context, R.style.FullScreenDialog_ScaleIn);
        setContentView(R.layout.layout_ugc_txt_paster_list);
        gridView = (GridView) findViewById(R.id.gv);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(buttonClickListener);
        textButton = findViewById(R.id.btn_t);
        textButton.setOnClickListener(buttonClickListener);
        PasterList list = ComponentCache.getInstance().load(PasterList.class);
        pasterLoader = new FilterDownloader<Paster>(FilterDownloader.downloadDir, FilterDownloader.pasterDir);
        // A missing or empty cache leaves pasterList null, so the grid starts empty until the
        // fetch answers.
        if (list == null || list.pasterList == null || list.pasterList.size() <= 0) {
            loadPasterList();
        } else {
            pasterList = list.pasterList;
            // refresh the cached list once it is older than 30 days
            if (System.currentTimeMillis() - list.time > 30L * 24 * 60 * 60 * 1000) {
                loadPasterList();
            }
            // Cached entries are synced with false, while PasterListCallback syncs fresh lists
            // with true.
            pasterLoader.syncDownloadState(pasterList, false);
        }
        adapter = new PasterAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    public void setListener(OnPasterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Both buttons are made visible after the window shows and hidden before it closes, so
        // each showing starts with them visible.
        closeButton.setVisibility(View.VISIBLE);
        textButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        closeButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        super.dismiss();
    }

    /**
     * Reuses one dialog while it exists and shows it only if it is not already on screen, so
     * repeated calls do not stack copies.
     */
    final void showUnsupportedDialog() {
        if (unsupportedDialog == null) {
            unsupportedDialog = DialogUtils.generateDialog(getContext(), "当前版本的闪拍校园不支持该功能，请下载新版本", new UnsupportedDialogDismissListener(this));
        }

        if (!unsupportedDialog.isShowing()) {
            unsupportedDialog.show();
        }
    }

    private void loadPasterList() {
        (new FilterApi()).getPasters(new PasterListCallback(this));
    }

    public static interface OnPasterSelectedListener {
        public void onPasterSelected(Paster paster);
    }

    class PasterAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getPaster(i);
        }

        @Override
        public int getCount() {
            return pasterList == null ? 0 : pasterList.size();
        }

        public Paster getPaster(int position) {
            // Throws IndexOutOfBoundsException for a position outside the list, and returns null
            // only when no list is set.
            return pasterList == null ? null : pasterList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_txt_paster, viewGroup, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Three columns share the screen width minus 42 dp. If dpToPx returns 126 on a
                // 1080-pixel screen, each cell is (1080 - 126) / 3 = 318 pixels wide, and its
                // height is that width times a fixed factor.
                int w = (getContext().getResources().getDisplayMetrics().widthPixels - SystemUtils.dpToPx(getContext(), 42.0f)) / 3;
                layoutParams.width = w;
                layoutParams.height = (int) (1.3181819f * w);

                PasterViewHolder viewHolder = new PasterViewHolder();
                viewHolder.imageView = (PorterShapeImageView) view.findViewById(R.id.iv);
                viewHolder.imageView.setSiShape(R.drawable.camera_drafts_mask);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                viewHolder.progressBar.setVisibility(View.GONE);
                view.setTag(viewHolder);
            }

            PasterViewHolder viewHolder = (PasterViewHolder) view.getTag();
            final Paster paster = getPaster(i);
            // Clears the recycled cell's old icon so it does not show while ImageLoader loads the
            // new one asynchronously.
            viewHolder.imageView.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(getPaster(i).icon, viewHolder.imageView);

            // State 0 dims the icon to half opacity with no progress bar, and state 1 shows the
            // progress bar at full opacity. Any other value shows the icon at full opacity alone.
            if (paster.downloadState == 0) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.imageView.setAlpha(0.5f);
            } else if (paster.downloadState == 1) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.imageView.setAlpha(1f);
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.imageView.setAlpha(1f);
            }

            return view;
        }
    }

    /**
     * Keeps a cell's views in its tag so that recycled cells skip findViewById.
     */
    class PasterViewHolder {
        PorterShapeImageView imageView;
        View progressBar;
    }
}
