package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.ui.adapter.BaseRecyclerAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The GIFs of one theme (the "Themes" extra, as GifSearchActivity sends it), loaded a page at a
 * time as the list is pulled up. A tapped GIF opens the send dialog: it goes to the chat named by
 * the "type" (0 one-to-one, 1 group) and "id" extras, or is shared or collected.
 */
public class GifSearchResultActivity extends QDActivity {

    static final int PAGE_SIZE = 20;

    QdThemes themes;
    List<QdGif> gifs = new ArrayList<>();
    Handler handler = new ResultHandler(this);
    ScrollerLayout scrollerLayout;
    RecyclerView gridView;
    View footerView;
    Button rightButton;
    Dialog tipDialog;
    Dialog listDialog;
    Dialog resultDialog;
    private GifResultAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private int chatType;
    private String chatId;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_search_result_layout);
        themes = new Gson().fromJson(getIntent().getStringExtra("Themes"), QdThemes.class);
        chatType = getIntent().getIntExtra("type", 0);
        chatId = getIntent().getStringExtra("id");

        findViewById(R.id.actionbar_back).setOnClickListener(new ResultFinishClickListener(this));
        ((TextView) findViewById(R.id.actionbar_title)).setText(themes == null ? "" : themes.name);
        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(new RetryClickListener(this));

        scrollerLayout = (ScrollerLayout) findViewById(R.id.scroll_view);
        scrollerLayout.setScrollStateProvider(new ResultScrollStateProvider(this));
        scrollerLayout.setOnPullListener(new ResultPullListener(this));

        gridView = (RecyclerView) findViewById(R.id.gif_grid);
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        adapter = new GifResultAdapter();
        footerView = LayoutInflater.from(this).inflate(R.layout.gif_power_footer, null);
        footerView.setVisibility(View.GONE);
        adapter.addFooterView(footerView);
        adapter.setOnItemClickListener(new GifItemClickListener(this));
        gridView.setAdapter(adapter);

        loadNextPage();
    }

    final void loadNextPage() {
        if (loading || themes == null) {
            return;
        }
        loading = true;
        GifManager.getInstance().fetchThemeGifs(themes, PAGE_SIZE, gifs.size(), new GifsResultCallback(this));
    }

    final void refreshGifs() {
        loading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * A released pull-up asks for the next page.
     */
    final void updateLoadingState(byte state, boolean refresh) {
        if (state == ScrollerLayout.STATE_RELEASED) {
            loadNextPage();
        }
    }

    final boolean isLastItemVisible() {
        int[] last = layoutManager.findLastVisibleItemPositions(null);
        int max = -1;
        for (int position : last) {
            max = Math.max(max, position);
        }
        return max >= adapter.getItemCount() - 1;
    }

    final void showSaveDialog(boolean success) {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = success
                ? DialogUtils.generateGifResultDialog(this, R.string.save_success, R.string.gif_save_tip,
                R.drawable.gif_pop_icon_collect, new ResultDialogDismissClickListener(this))
                : DialogUtils.generateGifResultDialog(this, R.string.operate_failed, R.string.gif_theme_save_retry,
                R.drawable.gif_pop_icon_hint, new RetryClickListener(this));
        resultDialog.show();
    }

    final void showGifMenu(QdGif gif) {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.gif_result_menus_arr));
        listDialog = DialogUtils.generateListDialog(this, items, new OptionsItemClickListener(this, gif));
        listDialog.show();
    }

    /**
     * Forwards the GIF through the transit screen, which sends it to the chosen chats.
     */
    final void shareGif(QdGif gif) {
        TransitMsgContent content = new TransitMsgContent();
        content.msgtype = 3;
        content.content = new Gson().toJson(gif);
        File cached = cachedFile(gif.type, gif.url);
        content.resPath = cached == null ? null : cached.getAbsolutePath();
        TransitMsgActivity.start(this, content);
    }

    final void collectGif(QdGif gif) {
        GifManager.getInstance().sendGif(gif, null, new ResponseCallback() {
            @Override
            public void onResp(Object result) {
                postRunOnUiThread(new ToastTask(R.string.gif_collect_tip));
            }

            @Override
            public void onError(Object result) {
                postRunOnUiThread(new ToastTask(R.string.operate_failed));
            }
        });
    }

    /**
     * Type 0 starts the collect spin: the icon hides behind the turning background. Any other type
     * ends it and shows the icon again.
     */
    final void switchWithAnimation(ImageView icon, ImageView background, int type) {
        if (type == 0) {
            icon.setVisibility(View.INVISIBLE);
            background.setVisibility(View.VISIBLE);
            Animation spin = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_gif_collect);
            background.startAnimation(spin);
        } else {
            background.clearAnimation();
            background.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.VISIBLE);
            icon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_prolo));
        }
    }

    private class ToastTask implements Runnable {
        final int text;

        ToastTask(int text) {
            this.text = text;
        }

        @Override
        public void run() {
            showToast(text);
        }
    }

    static File cachedFile(int type, String url) {
        String key = type != 3 ? FileManager.getDownloadUrl(url, "gif") : url;
        File file = GifImageLoader.getInstance().getDiskCache().get(key);
        return file != null && file.exists() ? file : null;
    }

    /**
     * Sends the GIF as a message to the chat this screen was opened for, from its cached file.
     */
    final void sendGifMessage(GifContent content) {
        File file = cachedFile(content.type, content.url);
        if (file == null || TextUtils.isEmpty(chatId)) {
            return;
        }
        String path = file.getAbsolutePath();
        if (FileUtils.getImageFlag(path) > 0) {
            content.setHasGif(false);
            content.thumb = ImageUtils.compressImage(path);
        } else {
            content.setHasGif(true);
        }
        content.gifPath = path;
        try {
            if (chatType == 1) {
                JSONObject reserve = new JSONObject();
                reserve.put("messagesubtype", 1019);
                QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_GIF, content.toContent(), reserve.toString(),
                        Long.parseLong(chatId));
                if (msg != null) {
                    GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                    GroupEngine.getInstance().deliver(msg);
                }
            } else {
                JSONObject reserve = new JSONObject();
                reserve.put("messagesubtype", 18);
                QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_GIF, content.toContent(), reserve.toString(), chatId);
                if (msg != null) {
                    MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
                    MessageManager.getInstance().deliverMsg(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The grid of the theme's GIFs; each cell shows a loading animation until its GIF is there.
     */
    class GifResultAdapter extends BaseRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
            return new GifViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_result_item, parent, false));
        }

        @Override
        public void bindBodyViewHolder(RecyclerView.ViewHolder vh, int position) {
            GifViewHolder holder = (GifViewHolder) vh;
            QdGif gif = gifs.get(position);
            String url = gif.type != 3 ? FileManager.getDownloadUrl(gif.url, "gif") : gif.url;
            GifImageLoader.getInstance().displayImage(url, holder.imageView, new GifLoadingListener(this, holder));
            holder.itemView.setOnTouchListener(new ItemTouchShowListener(this, holder));
        }

        @Override
        public int getBodyItemCount() {
            return gifs.size();
        }

        class GifViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView progressView;
            View overlayView;

            GifViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_gif_content);
                progressView = (ImageView) itemView.findViewById(R.id.image_progress);
                overlayView = itemView.findViewById(R.id.image_overlay);
            }
        }
    }
}
