package com.lorvelix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.filter.PasterConfigLoader;
import com.lorvelix.network.http.data.result.Paster;

/**
 * On a tap, state 2 with a loaded icon selects the paster, state 0 starts its download, and any
 * other state is ignored.
 */
class DownloadablePasterClickListener implements AdapterView.OnItemClickListener {
    final ChannelPickerDialog dialog;

    DownloadablePasterClickListener(ChannelPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Paster paster = dialog.adapter.getPaster(i);
        if (adapterView != null) {
            if (paster.downloadState == 2) {
                ChannelPickerDialog.PasterViewHolder viewHolder = (ChannelPickerDialog.PasterViewHolder) view.getTag();
                if (viewHolder.imageView.getDrawable() != null) {
                    // Only pasters with supportVersion up to 2 reach the listener. Higher values
                    // show the unsupported prompt instead.
                    if (paster.supportVersion <= 2) {
                        if (dialog.listener != null) {
                            // The config is loaded from the unzip path once and kept on the
                            // paster. isHeader is true only when type is 1.
                            if (paster.config == null) {
                                paster.config = PasterConfigLoader.loadPasterConfig(dialog.pasterLoader.getUnzipPath(paster));
                                if (paster.config != null) {
                                    paster.config.isHeader = paster.type == 1;
                                }
                            }
                            dialog.listener.onPasterSelected(paster);
                            return;
                        }
                        return;
                    }
                    dialog.showUnsupportedDialog();
                    return;
                }
                return;
            } else if (paster.downloadState == 0) {
                // Redraws the grid right away; refreshCallable is handed to the downloader for
                // later refreshes.
                dialog.pasterLoader.startDownload(paster, dialog.refreshCallable);
                dialog.adapter.notifyDataSetChanged();
                return;
            } else {
                return;
            }
        }
    }
}
