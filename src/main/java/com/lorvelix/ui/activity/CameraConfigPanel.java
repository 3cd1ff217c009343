package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.controller.PopupPanel;

import java.util.List;

/**
 * The camera's bottom panel of three rows: capture mode (picture, video, GIF, long video; reported
 * as type 0 with its index), filter (type 2 with the filter name) and beauty level 0 to 4 (type 3).
 * Each choice goes to selectListener; a tap outside the panel closes it.
 */
class CameraConfigPanel extends PopupPanel {

    final UGCCameraActivity activity;
    private LinearLayout modeRow;
    private LinearLayout filterRow;
    private LinearLayout beautyRow;
    private int selectedLevel;
    private String selectedFilter;

    CameraConfigPanel(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xcc000000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.setLayoutParams(lp);
        modeRow = addRow(root);
        filterRow = addRow(root);
        beautyRow = addRow(root);
        fillRows();
        return root;
    }

    private LinearLayout addRow(LinearLayout root) {
        HorizontalScrollView scroll = new HorizontalScrollView(root.getContext());
        LinearLayout row = new LinearLayout(root.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        root.addView(scroll);
        return row;
    }

    private void fillRows() {
        modeRow.removeAllViews();
        for (int i = 0; i < UGCCameraActivity.CAPTURE_MODES.length; i++) {
            boolean allowed = i == 0 || (i == 2 ? activity.gifEnabled : activity.videoEnabled);
            if (allowed) {
                addItem(modeRow, UGCCameraActivity.CAPTURE_MODES[i], 0, UGCCameraActivity.CAPTURE_MODES[i], i,
                        i == activity.captureModeIndex);
            }
        }
        filterRow.removeAllViews();
        List<String> names = CameraFilterManager.getInstance().getFilterNames();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                addItem(filterRow, names.get(i), 2, names.get(i), i, names.get(i).equals(selectedFilter));
            }
        }
        beautyRow.removeAllViews();
        for (int level = 0; level <= 4; level++) {
            addItem(beautyRow, level == 0 ? "无美颜" : "美颜" + level, 3, String.valueOf(level), level, level == selectedLevel);
        }
    }

    private void addItem(LinearLayout row, String label, final int type, final String result, final int num, boolean selected) {
        TextView item = new TextView(row.getContext());
        item.setText(label);
        item.setTextColor(selected ? Color.YELLOW : Color.WHITE);
        item.setPadding(24, 20, 24, 20);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    selectedLevel = num;
                } else if (type == 2) {
                    selectedFilter = result;
                }
                if (selectListener != null) {
                    selectListener.onResult(type, result, num);
                }
                fillRows();
            }
        });
        row.addView(item);
    }

    /**
     * Shows the panel over the given container.
     */
    void fillAndShow(ViewGroup parent) {
        if (panelView != null) {
            fillRows();
        }
        show(parent);
    }

    /**
     * Marks the beauty level in use.
     */
    void setBeautyLevel(int level) {
        selectedLevel = level;
        if (panelView != null) {
            fillRows();
        }
    }

    /**
     * Marks the filter in use.
     */
    void setFilterName(String filterName) {
        selectedFilter = filterName;
        if (panelView != null) {
            fillRows();
        }
    }

    /**
     * True while the panel shows, so that a press on the shutter only closes it.
     */
    boolean isShowing() {
        return parentView != null;
    }

    /**
     * Reloads the rows, for filters that have just been downloaded.
     */
    void update() {
        if (panelView != null) {
            fillRows();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
