/*
 * Shows a GIF whose file path arrives in the intent extras and lets the user attach up to three
 * theme labels to it before uploading. onCreate first looks the GIF up in the shared
 * GifDrawableCache and decodes it from the file on a miss. It then wires the listener objects and
 * requests the suggested themes through GifManager with GifThemesCallback. Two lists drive two
 * grids: givenThemes feeds GivenLabelAdapter and addedThemes feeds AddedLabelAdapter. A duplicate
 * pick is reported to themeHandler as a what=3 message carrying the list index. uploadGif shows a
 * progress dialog and hands the path and a fresh upload id to FileManager.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.model.GifDrawableCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.utils.FileUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class GifAddLabelActivity extends QDActivity {
    String imagePath;
    ImageView gifImageView;
    Dialog dialog;
    String uploadId;
    /**
     * Labels already chosen for this GIF; addTheme caps it at three entries, and AddedLabelAdapter
     * shows one extra cell after them.
     */
    ArrayList<QdThemes> addedThemes = new ArrayList<>();
    /**
     * Suggested themes shown in the lower grid; filled outside this class and redrawn through
     * refreshGivenLabels.
     */
    ArrayList<QdThemes> givenThemes = new ArrayList<>();
    GridView givenGrid;
    GridView addedGrid;
    EditText labelInput;
    CheckBox lockBox;

    View rootView;
    LinearLayout inputLine;
    private Button addButton;
    private TextView lockTipView;
    GifAddLabelActivity.GivenLabelAdapter givenAdapter;
    GifAddLabelActivity.AddedLabelAdapter addedAdapter;

    /**
     * Holds the most recent toast so a new one can cancel it, and so onDestroy can cancel it too.
     */
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.gif_add_label_layout, null);
        setContentView(rootView);
        inputLine = (LinearLayout) findViewById(R.id.input_line);
        // Watches layout passes on the input row; the listener gets this activity so it can react
        // when the keyboard shows or hides.
        inputLine.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        addButton = (Button) findViewById(R.id.add);
        labelInput = (EditText) findViewById(R.id.editText);
        lockBox = (CheckBox) findViewById(R.id.lock);
        lockTipView = (TextView) findViewById(R.id.tip_for_lock);
        lockBox.setOnCheckedChangeListener(new GifCheckedChangeListener(this));
        addButton.setOnClickListener(new AddThemeClickListener(this));
        mTintManager.setStatusBarTintColor(Color.parseColor("#99ffffff"));
        ((ImageView)findViewById(R.id.actionbar_back)).setOnClickListener(new CloseClickListener(this));
        // If the intent has no extras the lookup throws, the exception is swallowed, and imagePath
        // stays null for the check below.
        try {
            imagePath = getIntent().getExtras().getString("path");
        } catch (Exception e) {

        }
        if (imagePath==null || imagePath.length()<=0) {
            // finish() only asks for the activity to close, so the rest of onCreate still runs
            // after it.
            finish();
        }
        gifImageView = (ImageView) findViewById(R.id.gif_image);
        gifImageView.setOnClickListener(new HideInputClickListener(this));
        GifDrawable gifDrawable = GifDrawableCache.getInstance().getGif("detail_" + imagePath);
        // A cached drawable that has been recycled can no longer be drawn, so it is handled the
        // same as a miss and decoded again from the file.
        if (gifDrawable == null || gifDrawable.isRecycled()) {
            try {
                gifDrawable = new GifDrawable(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If decoding threw, gifDrawable stays null and nothing is cached; the ImageView is
            // then given a null drawable.
            if (gifDrawable != null) {
                GifDrawableCache.getInstance().putGif(imagePath, gifDrawable);
            }
        }
        gifImageView.setImageDrawable(gifDrawable);
        Button submitBtn = (Button) findViewById(R.id.right_btn);
        submitBtn.setOnClickListener(new GifSubmitClickListener(this));
        givenAdapter = new GivenLabelAdapter(this);
        givenGrid = (GridView) findViewById(R.id.label_grid2);
        givenGrid.setAdapter(givenAdapter);
        givenGrid.setOnItemClickListener(new ThemeItemClickListener(this));

        addedGrid = (GridView) this.findViewById(R.id.label_grid1);
        addedAdapter = new GifAddLabelActivity.AddedLabelAdapter(this);
        addedGrid.setOnItemClickListener(new AddLabelItemClickListener(this));
        addedGrid.setAdapter(addedAdapter);
        // fetch given themes
        GifManager.getInstance().fetchGifsByPage(3, new GifThemesCallback(this));

    }

    /**
     * Matches by name with String.equals, not by object identity. For example, with added names
     * [A, B] and a theme named B, it posts a what=3 message with index 1 to themeHandler, stops
     * scanning, and returns true.
     */
    public boolean containsTheme(QdThemes theme) {
        boolean found = false;
        for (int i = 0; i < addedThemes.size(); i++) {
            if (theme.name.equals(addedThemes.get(i).name)) {
                found = true;
                Message msg = new Message();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putInt("index", i);
                msg.setData(data);
                themeHandler.sendMessage(msg);
                break;
            }
        }
        return found;
    }

    /**
     * Only decides whether a theme may be added and leaves addedThemes unchanged. It returns false
     * for a duplicate, which also triggers the what=3 message. It also returns false when three
     * themes are already added, after replacing any showing toast with the limit message.
     * Otherwise it returns true.
     */
    public boolean addTheme(QdThemes theme) {
        boolean success = true;
        if (!containsTheme(theme)) {
            if (addedThemes.size() >= 3) {
                success = false;
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(this, "最多添加3个主题", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Unchecked shows the public tip and checked shows the private one. Neither animation has a
     * start offset, so both start together and their alphas multiply. The tip therefore fades to
     * transparent over the first 2 s, and fillAfter keeps it transparent although the view stays
     * VISIBLE.
     */
    protected void updateLockTip(boolean isChecked) {
        if (!isChecked)
            lockTipView.setText(R.string.public_tip);
        else
            lockTipView.setText(R.string.private_tip);
        lockTipView.setVisibility(View.VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0.8f, 1f);
        aa.setDuration(5000);
        AlphaAnimation bb = new AlphaAnimation(1f, 0f);
        bb.setDuration(2000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(aa);
        animationSet.addAnimation(bb);
        animationSet.setFillAfter(true);
        lockTipView.startAnimation(animationSet);
    }

    boolean destroyed = false;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // Cancels any pending toast so it doesn't stay on screen after the activity is gone.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Plain adapter over givenThemes that reuses convertView when given one; the item id is just
     * the position.
     */
    private class GivenLabelAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GivenLabelAdapter(Context context) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public int getCount() {
            return givenThemes.size();
        }

        @Override
        public Object getItem(int position) {
            return givenThemes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.gif_given_label_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(givenThemes.get(position).name);

            return view;
        }
    }

    /**
     * Keeps its own list of item views in position order instead of recycling convertView. This
     * lets shakeLabel find the view for an index directly. The list only grows, so a view made for
     * a position is reused for that position on every later call.
     */
    class AddedLabelAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<View> addedViews = new ArrayList<>();

        public AddedLabelAdapter(Context context) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        /**
         * An index for which no view has been built yet is ignored, not thrown on.
         */
        public void shakeLabel(int index) {
            if (index < addedViews.size()) {
                Animation animation = AnimationUtils.loadAnimation(GifAddLabelActivity.this, R.anim.shake);
                TextView textView = (TextView) addedViews.get(index).findViewById(R.id.textView);
                textView.startAnimation(animation);
            }
        }

        @Override
        public int getCount() {
            // With two added themes the count is 3, and position 2 is the trailing "加主题" cell.
            return addedThemes == null ? 1 : addedThemes.size() + 1; //+ 1 for AddLabelView
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // The first call for a position inflates and stores its view; later calls for the same
            // position get that view back.
            if (position < addedViews.size()) {
                view = addedViews.get(position);
            } else {
                view = inflater.inflate(R.layout.gif_added_label_item, null);
                addedViews.add(view);
            }

            TextView textView;
            // Any position past the last added theme is drawn as the grey add cell with the second
            // selector background; the others show the theme name in white.
            if (position >= addedThemes.size() || addedThemes == null) {
                textView = (TextView) view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.color_91989e));
                view.setBackgroundResource(R.drawable.gif_grid1_item_bg2_selector);
                textView.setText("加主题");
            } else {
                textView = (TextView) view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.gif_grid1_item_bg_selector);
                textView.setText(addedThemes.get(position).name);
            }
            return view;
        }

    }

    /**
     * Redraws the suggestion grid only when there is at least one theme; an empty list leaves the
     * grid as it is.
     */
    protected void refreshGivenLabels() {
        if (givenThemes != null) {
            if (givenThemes.size() > 0) {
                if (givenAdapter != null) {
                    givenAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    int inputLineHeight;
    /**
     * GifHandler holds this activity; containsTheme sends its what=3 duplicate messages here.
     */
    Handler themeHandler = new GifHandler(this);

    final void uploadGif() {
        showProgressDialog(R.string.reg_upload_avatar_loading);
        if (!TextUtils.isEmpty(imagePath)) {
            String path = imagePath;
            // A new upload id comes from the signed-in user's jid on every call, and is kept in
            // uploadId for the upload callback's use.
            uploadId = FileUtils.getUploadId(UserSession.getCurrentUser().jid);
            FileManager.getInstance().uploadGif(uploadId, path, "gif", new GifUploadCallback(this), null);
        }
    }
}
