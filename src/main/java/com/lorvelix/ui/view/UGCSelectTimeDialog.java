/*
 * Shows a full-screen bottom dialog in which the user scrolls a rotated VerticalGallery to pick a
 * time value, then confirms with the tick button to report that value through OnDragListener. The
 * constructor picks a value table from the select type and video length, wraps it in a
 * GalleryVetolAdapter, and preselects the entry that matches the given value. Gallery selection
 * changes are pushed into the adapter, which restyles the highlighted item. finishSelect reads the
 * adapter's selected index back and maps it through the same table, so the table chosen in the
 * constructor must be the one that every later lookup indexes.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class UGCSelectTimeDialog extends Dialog {
    /**
     * Sentinel that the adapter shows as a fixed text label instead of a number; being negative,
     * it cannot equal any other entry in the tables below.
     */
    public static final int ONCE = -2;
    /**
     * Listed in descending order, so index 0 holds 10 and index 9 holds 1.
     */
    private static final int[] PIC_VALUES = new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
    private static final int[] VIDEO_VALUES = new int[]{60, ONCE};
    private static final int[] VIDEO_60_VALUES = new int[]{ONCE};
    private View mBtnTick;
    private VerticalGallery mGallery;
    private int mType;
    private OnDragListener mListener;
    private int mVglen;
    /**
     * Holds the last position reported by onItemSelected.
     */
    int pos = 0;
    private Resources mResources;
    /**
     * Value table for types 1 and 2. It stays null for type 0, which reads PIC_VALUES directly.
     */
    private int[] mGVArr;
    GalleryVetolAdapter mAdapter;

    public UGCSelectTimeDialog(Context context, int selectType, int vgLen, int selectValue, OnDragListener listener) {
        super(context, R.style.GalleryDialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_gallery_view);
        setBottomDialogStyle();
        mType = selectType;
        mListener = listener;
        mVglen = vgLen;
        mResources = context.getResources();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int h = getDisplayHeight(windowManager);
        int w = windowManager.getDefaultDisplay().getWidth();
        // The gallery is drawn rotated, so the gap between screen height and width sets how far
        // its margins reach past the parent.
        int offset = h - w;
        mGallery = (VerticalGallery) findViewById(R.id.gallery);
        TextView title = (TextView) findViewById(R.id.title);
        mBtnTick = findViewById(R.id.btn_tick);
        mBtnTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelect();
            }
        });
        title.setText("闪拍的自毁时间");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGallery.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // With h 1280 and w 720, offset is 560 and each side margin is -280, so the gallery
        // reaches 280px past each side of its parent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGallery.getLayoutParams();
        lp.leftMargin = -offset / 2;
        lp.rightMargin = -offset / 2;

        mGallery.setLayoutParams(lp);

        // Types 1 and 2 list video times; a video length of exactly 60 offers only ONCE. Type 0 lists
        // picture times from 10 down to 1.
        if (mType == 1 || mType == 2) {
            if (mVglen == 60) {
                mGVArr = VIDEO_60_VALUES;
            } else {
                mGVArr = VIDEO_VALUES;
            }
            mAdapter = new GalleryVetolAdapter(getContext(), mGVArr);
        } else if (mType == 0) {
            mAdapter = new GalleryVetolAdapter(getContext(), PIC_VALUES);
        }
        mGallery.setAdapter(mAdapter);
        // This must run after mGVArr is set above, because setSelectedValue indexes into it for
        // types 1 and 2.
        mGallery.setSelection(setSelectedValue(selectValue));
        // Keeps the adapter's highlight in step with the scrolled position; finishSelect reads the
        // choice from the adapter, not from pos.
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                mAdapter.setSelectItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtils.log("WLTest", "onNothingSelected");
            }
        });
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log("WLTest", "postion:" + position + ", pos:" + pos);
            }
        });
    }

    /**
     * Picture picker: type 0 with length 0, so PIC_VALUES is used.
     */
    public UGCSelectTimeDialog(Context context, int selectValue, OnDragListener listener) {
        this(context, 0, 0, selectValue, listener);
    }

    /**
     * Returns the index of val in the active table, or 0 (the first entry) when nothing matches.
     * For example, val 7 under type 0 gives index 3, while val 60 with a video length of 60 gives
     * 0, because that table holds only ONCE.
     */
    private int setSelectedValue(int val) {
        if (mType == 1 || mType == 2) {
            for (int i = 0; i < mGVArr.length; i++) {
                if (val == mGVArr[i]) {
                    return i;
                }
            }
        } else if (mType == 0) {
            for (int i = 0; i < PIC_VALUES.length; i++) {
                if (val == PIC_VALUES[i]) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Dismisses first, then converts the adapter's selected index to its value; under type 0,
     * index 2 yields 8. The listener is called only for a non-zero value and a set listener, and
     * ONCE (-2) passes because it is non-zero.
     */
    final void finishSelect() {
        dismiss();
        int i = mAdapter.getSelectedItem();
        int vlue = 0;
        if (mType == 0) {
            vlue = PIC_VALUES[i];
        } else if (mType == 1 || mType == 2) {
            vlue = mGVArr[i];
        }
        if (vlue != 0 && mListener != null) {
            mListener.onDrag(vlue);
        }
    }

    /**
     * Adapter over an int table. getItem returns the position, not the value, so callers look
     * values up in the table themselves. selectItem starts at 0 and changes only through
     * setSelectItem.
     */
    class GalleryVetolAdapter extends BaseAdapter {
        Context mContext;
        private int[] items;
        private int selectItem;

        public GalleryVetolAdapter(Context context, int[] values) {
            super();
            items = values;
            mContext = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Refreshes only when the position really changes, so repeated selection events for the
         * same item cause no redraw.
         */
        public void setSelectItem(int position) {
            if (selectItem != position) {
                selectItem = position;
                notifyDataSetChanged();
            }
        }

        public int getSelectedItem() {
            return selectItem;
        }

        @Override
        public View getView(int position, View mView, ViewGroup parent) {
            if (mView == null)
                mView = LayoutInflater.from(mContext).inflate(R.layout.ugc_select_time_item, parent, false);
            TextView tv = (TextView) mView.findViewById(R.id.select_time_tv);
            // Each item is rotated 90 degrees against the -90 degree canvas rotation in
            // VerticalGallery, so its text reads upright.
            mView.setRotation(90);
            // The selected item gets the highlight color and 56 text size; all others get the
            // other color and 39.
            if (selectItem == position) {
                tv.setTextColor(mResources.getColor(R.color.send_ugc_text));
                tv.setTextSize(56);
            } else {
                tv.setTextColor(mResources.getColor(R.color.white_50_transparent));
                tv.setTextSize(39);
            }
            // This check comes after the size choice, so ONCE's 25 size overrides the selected or
            // unselected size.
            if (items[position] == ONCE) {
                tv.setTextSize(25);
                tv.setText("看一次");
            } else
                tv.setText(items[position] + "");
            return mView;
        }
    }

    /**
     * Makes the window match the parent in both directions, anchored to the bottom with no decor
     * padding; the constructor calls it right after setContentView.
     */
    private void setBottomDialogStyle() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * Returns fixed heights for density values 1, 2 and 3 from SystemUtils.getDensity, and the
     * display's reported height for any other value.
     */
    private int getDisplayHeight(WindowManager manager) {
        int density = SystemUtils.getDensity(getContext().getApplicationContext());
        int height = 0;
        switch (density) {
            default:
                height = manager.getDefaultDisplay().getHeight();
                break;
            case 1:
                height = 800;
                break;
            case 2:
                height = 1280;
                break;
            case 3:
                height = 1920;
                break;
        }
        return height;
    }

    /**
     * Receives the chosen table entry from finishSelect, which may be ONCE.
     */
    public interface OnDragListener {
        public void onDrag(int dragTimes);
    }

}
