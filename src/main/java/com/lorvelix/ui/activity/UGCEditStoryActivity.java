/*
 * Story editing screen built on BaseEditActivity, with filters, text pasters, optional audio
 * mixing and channel tags before sending or saving. onCreate wires the views and listeners,
 * attaches a StoryPasterController, and builds a StoryEditorController for filters. It uses
 * dataType, filterKey and editController from the base class, so these must be set once
 * super.onCreate returns; only dataType 1 gets an AudioMixController, built over editController
 * cast to VideoController. handleIntent applies a preselected channel, mute state, saved paster
 * JSON and the static previewBitmap. Selected channels are kept both in selectedChannels and as
 * TextViews in channelContainer, added together by addChannelTag.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.controller.AudioMixController;
import com.lorvelix.ui.controller.ColorPickerPanel;
import com.lorvelix.ui.controller.StoryPasterController;
import com.lorvelix.ui.controller.PopupPanel;
import com.lorvelix.ui.controller.StoryEditorController;
import com.lorvelix.ui.controller.VideoController;
import com.lorvelix.ui.dialog.ChannelPickerDialog;
import com.lorvelix.ui.dialog.StoryChannelDialog;
import com.lorvelix.ui.view.EditViewLayout;
import com.lorvelix.ui.view.QdWrapView;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

public class UGCEditStoryActivity extends BaseEditActivity {

    StoryEditorController storyController;

    AudioMixController editSessionController;

    private StoryChannelDialog channelSelectDialog;

    /**
     * Starts with room for one channel and grows as addChannelTag appends more; duplicates are not
     * filtered.
     */
    List<StoryChannel> selectedChannels = new ArrayList<>(1);

    /**
     * 150 dp converted to pixels in onCreate.
     */
    int channelMaxHeight;

    GestureDetector gestureDetector;

    /**
     * Static, so it is shared by every instance; handleIntent shows it if set, and onDestroy
     * clears it so the bitmap is not kept alive after the screen closes.
     */
    public static Bitmap previewBitmap;

    ChannelPickerDialog channelPickerDialog;

    protected StoryPasterController toolbarController;

    private View bottomBar;
    private View titleView;
    private View audioButton;
    private View textButton;
    private View filterButton;
    View channelButton;
    View addChannelButton;

    QdWrapView channelContainer;

    private EditViewLayout editLayout;

    ImageView backButton;

    private ImageView warperView;

    ViewGroup contentContainer;

    /**
     * These listener fields are built at construction, before onCreate runs, so they are non-null
     * when onCreate assigns them.
     */
    private PopupPanel.DismissListener editCallback = new StoryEditCallback(this);

    private GestureDetector.OnGestureListener gestureListener = new StoryGestureListener(this);

    private View.OnTouchListener touchListener = new StoryTouchListener(this);

    private View.OnClickListener clickListener = new StoryEditClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ugc_story);

        bottomBar = findViewById(R.id.bottom_bar);

        // Registers the image-loading callback with the native filter library before any editor is
        // created.
        CGENativeLibrary.setLoadImageCallback(com.lorvelix.utils.bitmap.ImageUtils.loadImageCallback, null);

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        audioButton = findViewById(R.id.btn_audio);
        textButton = findViewById(R.id.btn_t);
        filterButton = findViewById(R.id.btn_filter);
        warperView = (ImageView) findViewById(R.id.iv_warper);
        contentContainer = (ViewGroup) findViewById(R.id.fl_contioner);


        channelContainer = (QdWrapView) findViewById(R.id.channel_container);
        editLayout = (EditViewLayout) findViewById(R.id.evl);


        addChannelButton = findViewById(R.id.btn_add_channel);
        channelButton = findViewById(R.id.layout_channels);
        findViewById(R.id.btn_send).setOnClickListener(clickListener);
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
        addChannelButton.setOnClickListener(clickListener);
        textButton.setOnClickListener(clickListener);
        channelButton.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);
        audioButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        // Channel tag spacing in pixels: 15 dp horizontal padding, 4 dp bottom padding, 5 dp
        // between tags.
        int hor = SystemUtils.dpToPx(currentContext(), 15);
        int padding = SystemUtils.dpToPx(currentContext(), 4);
        int margin = SystemUtils.dpToPx(currentContext(), 5);
        channelContainer.setPaddingHor(hor);
        channelContainer.setPaddingBottom(padding);
        channelContainer.setMargin(margin);

        channelMaxHeight = SystemUtils.dpToPx(currentContext(), 150);


        toolbarController = new StoryPasterController(this, editLayout, new ColorPickerPanel(findViewById(R.id.iv_color), 2));
        // Attached before its listener is set and before setupEditor runs on the back button's
        // parent.
        toolbarController.attach();

        toolbarController.listener = new NoOpCallbacks(this);
        setupEditor((ViewGroup) backButton.getParent());

        // Paster touch stays off until showChannelPicker turns it on.
        toolbarController.setTouchEnabled(false);

        gestureDetector = new GestureDetector(currentContext(), gestureListener);
        editLayout.setOnTouchListener(touchListener);
        storyController = new StoryEditorController();
        // Filters are loaded for the current data type and then the filterKey entry is
        // preselected.
        storyController.loadFilters(dataType);
        storyController.selectFilter(filterKey);

        storyController.selectListener = this.editController;
        storyController.dismissListener = editCallback;


        // Only dataType 1 gets audio mixing; any other type disables the audio button and leaves
        // editSessionController null.
        if (dataType != 1) {
            audioButton.setEnabled(false);
        } else {
            editSessionController = new AudioMixController((VideoController) editController);
            editSessionController.dismissListener = editCallback;
        }
    }

    /**
     * The argument is an Intent, despite its name; this method reads its story_channel and
     * draft_extra extras.
     */
    @Override
    protected void handleIntent(Intent savedInstanceState) {
        String channelName = savedInstanceState.getStringExtra("story_channel");
        // story_channel carries a JSON string that is parsed into a StoryChannel and shown as a
        // tag.
        if (!TextUtils.isEmpty(channelName)) {
            addChannelTag(StoryChannel.fromGson(channelName));
        }

        if (hasMusic) {
        }

        // For dataType 1, the muted flag decides both whether the audio button is enabled and
        // whether the video controller uses effects.
        if (dataType == 1) {
            VideoController videoController = (VideoController) this.editController;

            if (muted) {
                audioButton.setEnabled(false);
                videoController.setUseEffect(false);
            } else {
                audioButton.setEnabled(true);
                videoController.setUseEffect(true);
            }

            toolbarController.bindEditor(videoController);

            // draft_extra holds saved paster state as JSON, so reopening a draft restores its
            // pasters.
            String jsonProject = savedInstanceState.getStringExtra("draft_extra");
            if (jsonProject != null) {
                toolbarController.loadFromJson(jsonProject);
            }
        }

        if (previewBitmap != null) {
            warperView.setImageBitmap(previewBitmap);
        }
    }


    /**
     * Clears the static bitmap and detaches the paster controller after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        previewBitmap = null;
        if (toolbarController != null) {
            toolbarController.detach();
        }
    }

    /**
     * Builds the picker once and reuses it; while it is open, the edit controls and channel button
     * are hidden and paster touch is enabled.
     */
    final void showChannelPicker() {
        if (channelPickerDialog == null) {
            channelPickerDialog = new ChannelPickerDialog(currentContext());
            channelPickerDialog.setListener(new PasterCallback(this));
            channelPickerDialog.setOnDismissListener(new StoryDialogDismissListener(this));
        }

        if (!channelPickerDialog.isShowing()) {
            hideEditControls();
            channelButton.setVisibility(View.GONE);
            channelPickerDialog.show();
            toolbarController.setTouchEnabled(true);
        }
    }


    /**
     * Same six views as showEditControls; keep both lists matched, and note that neither touches
     * channelButton.
     */
    final void hideEditControls() {
        bottomBar.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }


    final void showEditControls() {
        bottomBar.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        textButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }


    /**
     * The dialog is created once, and each call passes it the live selectedChannels list.
     */
    final void showChannelSelectDialog() {
        if (channelSelectDialog == null) {
            channelSelectDialog = new StoryChannelDialog(currentContext(), new ChannelSelectCallback(this));
        }

        channelSelectDialog.showSelected(selectedChannels);
    }


    /**
     * Appends to selectedChannels and to channelContainer in the same order; each tag shows the
     * title with a leading '#', and all tags share one click listener.
     */
    void addChannelTag(final StoryChannel channel) {
        selectedChannels.add(channel);
        TextView textView = new TextView(currentContext());

        textView.setBackgroundResource(R.drawable.estory_channel_selector);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setText("#" + channel.title);
        textView.setOnClickListener(channelClickListener);
        channelContainer.addView(textView);

    }

    private View.OnClickListener channelClickListener = new ChannelRemoveClickListener(this);


    /**
     * Returns the content container when the warper shows a BitmapDrawable (the instanceof check
     * also rules out null) or at least one paster exists, otherwise null.
     */
    @Override
    protected View getEditView() {
        return (warperView.getDrawable() != null && warperView.getDrawable() instanceof BitmapDrawable)
                || toolbarController.getPasterCount() > 0 ?
                contentContainer : null;
    }


}
