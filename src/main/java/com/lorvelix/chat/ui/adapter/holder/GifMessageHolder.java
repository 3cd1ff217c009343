/*
 * Binds a chat GIF message into a OneGifMessageView. A GIF already on disk is decoded and shown
 * directly; otherwise a thumbnail sizes the view while GifImageLoader downloads the file, and
 * GifLoadListener shows it when done. Both paths go through showGif and fitImageSize, which cap
 * the longer side at 218 dp and scale the caption text to match. The view's tag holds the file
 * path that the long-press listeners pass to showGifMenu, whose item listener calls back into
 * removeCollect, addCollect, showDeleteMenu and menuDialog. bind must run before a tap reaches
 * openImagePager, because it sets adapter.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.BaseChatAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.OneGifMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.image.gif.listener.SimpleGifImageLoadingListener;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

@ViewHolder(type = 12)
public class GifMessageHolder extends BaseMessageHolder {

    private final static String TAG = GifMessageHolder.class.getSimpleName();

    /**
     * Set on every bind; while it is null, openImagePager returns early.
     */
    BaseMessageAdapter adapter;
    /**
     * Cast to Activity by the collect callbacks and openImagePager, and to QDActivity by
     * CancelCollectToast, so the holder must be built with such an activity.
     */
    Context context;
    private OneGifMessageView gifView;

    public GifMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The item view itself must be a OneGifMessageView, or this cast throws
        // ClassCastException.
        gifView = (OneGifMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup messageGroup, int position, BaseMessageAdapter adapter) {
        List<IItemData> items = messageGroup.getItems();
        this.adapter = adapter;

        // Every item in the group is bound to the same view in turn, so when a group holds several
        // messages the last non-null one stays shown. Items must be QdBaseMsg, or the cast throws.
        for (IItemData itemData : items) {
            QdBaseMsg msg = (QdBaseMsg) itemData;
            if (msg == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            bindGifMessage(msg, position);
        }
    }

    /**
     * Picks one of three sources: content reporting hasGif is decoded from gifPath; otherwise an
     * existing file at gifPath is decoded; otherwise the GIF is fetched by URL, with the thumbnail
     * sizing the view meanwhile.
     */
    private void bindGifMessage(final QdBaseMsg msg, int position) {
        if (msg.direct == 0) {
            gifView.leftLineVerticalView.setBackgroundResource(R.color.color_ff0c50);
        } else {
            //蓝色边框
            gifView.leftLineVerticalView.setBackgroundResource(R.color.color_28b9c6);
        }
        setMessageBackground(msg, gifView.leftLineVerticalView);

        GifContent gifContent = GifContent.parse(msg.content);

        // The holder is recycled, so the tag, loading animation and mask left by a previous
        // message are cleared before any branch sets its own state.
        gifView.setTag("");
        gifView.loadingView.clearAnimation();
        gifView.loadingView.setImageDrawable(null);
        gifView.loadingView.setVisibility(View.GONE);
        gifView.noSendMask.setVisibility(View.GONE);
        LogUtils.log(TAG, "hasGif:" + gifContent.isHasGif());

        if (gifContent.isHasGif()) {
            String filePath = gifContent.gifPath;

            // If decoding throws, gifDrawable stays null, and showGif then skips both sizing and
            // display.
            GifDrawable gifDrawable = null;
            try {
                gifDrawable = new GifDrawable(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            showGif(gifDrawable, position,
                    gifView.gifMessageImageView,
                    gifView.gifDescView,
                    gifContent.desc);

            // The long-press listeners read this tag as the path handed to the GIF menu.
            gifView.setTag(filePath);
            gifView.setOnLongClickListener(new GifLongClickListener(this, msg));
            gifView.setOnClickListener(new GifClickListener(this, msg));
        } else {
            String filePath = gifContent.gifPath;
            File f = new File(filePath);
            if (!TextUtils.isEmpty(filePath) && f.exists()) {
                LogUtils.log(TAG, "gif path is exists");
                GifDrawable gifDrawable = null;
                try {
                    gifDrawable = new GifDrawable(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                showGif(gifDrawable, position,
                        gifView.gifMessageImageView,
                        gifView.gifDescView,
                        gifContent.desc);
                gifView.setTag(filePath);
                gifView.setOnLongClickListener(new LocalGifLongClickListener(this, msg));
                gifView.setOnClickListener(new LocalGifClickListener(this, msg));
            } else {
                String gifUrl = null;
                // Placeholder listeners replace any left by a previous message; GifLoadListener
                // installs other ones once the download completes.
                gifView.setOnLongClickListener(new EmptyLongClickListener(this));
                gifView.setOnClickListener(new EmptyClickListener(this));
                // type 3 uses the url as is, other types get a download url
                if (gifContent.type == 3) {
                    gifUrl = gifContent.url;
                } else {
                    gifUrl = FileManager.getDownloadUrl(gifContent.url, "gif");
                }
                // The thumbnail decides the view size before the GIF arrives; without one, the
                // view becomes a square of the 218 dp maximum.
                Bitmap thumb = ImageUtils.decodeSampledFile(gifContent.thumb);
                ViewGroup.LayoutParams imgParams = gifView.gifMessageImageView.getLayoutParams();
                int maxWidth = SystemUtils.dpToPx(QDApplication.getContext(), 218);
                if (thumb != null) {
                    // Thumbnail pixel sizes go through dpToPx just as the GIF sizes do in showGif,
                    // so the placeholder is scaled the same way.
                    int w = SystemUtils.dpToPx(QDApplication.getContext(), thumb.getWidth());
                    int h = SystemUtils.dpToPx(QDApplication.getContext(), thumb.getHeight());
                    fitImageSize(w, h, gifView.gifMessageImageView);
                } else {
                    imgParams.width = maxWidth;
                    imgParams.height = maxWidth;
                    gifView.gifMessageImageView.setLayoutParams(imgParams);
                }
                if (gifUrl != null) {
                    LogUtils.log(TAG, "gif url is not null");
                    File cache = GifImageLoader.getInstance().getDiskCache().get(gifUrl);
                    // A disk-cache miss shows the loading animation and mask until
                    // onLoadingComplete hides them (onLoadingFailed hides the animation); a hit
                    // leaves them hidden by the reset above.
                    if (cache == null || !cache.exists()) {
                        gifView.loadingView.setVisibility(View.VISIBLE);
                        gifView.noSendMask.setVisibility(View.VISIBLE);
                        QDAnimUtils.doFrameAnim(gifView.loadingView, R.drawable.msg_loading_anim);
                    }

                    // Loading is asynchronous. The listener keeps the URL so it can look up the
                    // cached file afterwards, and it parses msg again for the caption.
                    GifImageLoader.getInstance().displayImage(gifUrl, gifView.gifMessageImageView, thumb, new GifLoadListener(gifUrl, position, msg));
                }
            }
        }
    }

    /**
     * Sizes the image view through fitImageSize, then sizes the caption: its width follows the
     * image width, and its text size is 20 dp scaled by the returned ratio, so a ratio of 0.5
     * gives half of 20 dp in pixels. A null drawable leaves both image and caption untouched.
     */
    protected void showGif(GifDrawable gifDrawable,
                           int position,
                           ImageView gifImageView,
                           TextView gifDescView,
                           String desc) {
        if (gifDrawable != null) {
            int width = SystemUtils.dpToPx(QDApplication.getContext(), gifDrawable.getIntrinsicWidth());
            int height = SystemUtils.dpToPx(QDApplication.getContext(), gifDrawable.getIntrinsicHeight());
            LogUtils.log("loadGif", "width:" + width + ", height:" + height);

            float aspect = fitImageSize(width, height, gifImageView);
            gifImageView.setImageDrawable(gifDrawable);
            // The caption shows only for a non-empty desc and is hidden otherwise, so a recycled
            // view drops an old caption whenever a drawable is shown.
            if (gifDescView != null && !TextUtils.isEmpty(desc)) {
                float finalSize = aspect * SystemUtils.dpToPx(context, 20);
                LogUtils.log(TAG, "finalSize:" + finalSize);
                ViewGroup.LayoutParams descParams = gifDescView.getLayoutParams();
                descParams.width = gifImageView.getLayoutParams().width;
                gifDescView.setLayoutParams(descParams);
                gifDescView.setText(desc);
                gifDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize);
                gifDescView.setVisibility(View.VISIBLE);
            } else if (gifDescView != null) {
                gifDescView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scales the longer side down to maxWidth, keeping the aspect ratio, and never enlarges. For
     * example, with a maxWidth of 436 px, 600x300 becomes 436x218, 300x600 becomes 218x436, and
     * 200x100 stays as it is. Returns the final width over maxWidth, here 1.0, 0.5 and about 0.46,
     * so the result never exceeds 1 for positive sizes.
     */
    protected float fitImageSize(int width, int height, ImageView gifImageView) {
        int maxWidth = SystemUtils.dpToPx(QDApplication.getContext(), 218); //218 dp
        if (width >= height) {
            if (width > maxWidth) {
                float aspect = (float) maxWidth / width;
                width = maxWidth;
                // The int cast truncates, so the shorter side can come out up to one pixel smaller
                // than the exact ratio.
                height = (int) (height * aspect);
            }
        } else {
            if (height > maxWidth) {
                float aspect = (float) maxWidth / height;
                height = maxWidth;
                width = (int) (width * aspect);
            }
        }
        ViewGroup.LayoutParams imgParams = gifImageView.getLayoutParams();
        imgParams.width = width;
        imgParams.height = height;
        gifImageView.setLayoutParams(imgParams);

        float aspect_wh = (float) width / maxWidth;

        LogUtils.log(TAG, "aspect:>>>" + aspect_wh);

        return aspect_wh;
    }

    /**
     * Created once per download in bindGifMessage. Its callbacks write to the holder's current
     * gifView and reuse showGif, so a downloaded GIF is sized the same way as a local one.
     */
    class GifLoadListener extends SimpleGifImageLoadingListener {
        final GifMessageHolder owner = GifMessageHolder.this;
        String url;
        int position;
        QdBaseMsg msg;
        GifContent gifContent;

        private GifLoadListener(String url, int position, QdBaseMsg msg) {
            this.url = url;
            this.position = position;
            this.gifContent = GifContent.parse(msg.content);
            this.msg = msg;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, GifDrawable gifDrawable) {
            // Undoes the loading state set on a disk-cache miss before showing the decoded GIF.
            gifView.loadingView.clearAnimation();
            gifView.loadingView.setImageDrawable(null);
            gifView.loadingView.setVisibility(View.GONE);
            gifView.noSendMask.setVisibility(View.GONE);
            showGif(gifDrawable, position,
                    gifView.gifMessageImageView,
                    gifView.gifDescView,
                    gifContent.desc);

            // The loader's disk cache now holds the file, and its absolute path becomes the view
            // tag, as the file path does for local GIFs.
            File cacheFile = GifImageLoader.getInstance().getDiskCache().get(url);
            String cacheFilePath = cacheFile.getAbsolutePath();

            gifView.setTag(cacheFilePath);

            // Replaces the placeholder listeners that were set while the file was loading.
            gifView.setOnLongClickListener(new HolderLongClickListener(this));
            gifView.setOnClickListener(new HolderClickListener(this));
        }

        /** A failed load ends the loading animation; the mask stays over the thumbnail. */
        @Override
        public void onLoadingFailed(String imageUri, View view) {
            gifView.loadingView.clearAnimation();
            gifView.loadingView.setImageDrawable(null);
            gifView.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a QdGif from the message content and asks GifSettingsStore whether it is a favorite.
     * That answer picks the menu label array and is passed to GifMenuItemListener, which then
     * removes or adds on row 0. path is the tag read at long-press time, and it is used for
     * addCollect and for forwarding. The title comes from the sender's name.
     */
    void showGifMenu(final QdBaseMsg msg, final String path) {
        String title = getSenderName(msg);
        final GifContent content = GifContent.parse(msg.content);
        QdGif gif = new QdGif();
        gif.id = content.id;
        gif.type = content.type;
        gif.url = content.url;
        gif.themes = content.getThemes();
        boolean tag = GifSettingsStore.getInstance().isFavoriteGif(gif);
        List<String> operations = Arrays.asList(tag ? context.getResources().getStringArray(R.array.msg_menus_gif_cancle) : context.getResources().getStringArray(R.array.msg_menus_gif));
        // The dialog is kept in menuDialog so the item listener can dismiss it after a pick; each
        // long press builds a new dialog.
        menuDialog = DialogUtils.generateListDialog(context, operations, title, new GifMenuItemListener(this, tag, gif, path, msg));
        menuDialog.show();
    }

    /**
     * Deletion runs through GifManager; CancelCollectCallback posts a toast to the UI thread on
     * success.
     */
    protected void removeCollect(QdGif gif) {
        GifManager.getInstance().deleteGif(gif, new CancelCollectCallback(this));
    }

    /**
     * Passes the GIF and its local path to GifManager; AddCollectCallback handles success on the
     * UI thread.
     */
    protected void addCollect(QdGif gif, String path) {
        GifManager.getInstance().sendGif(gif, path, new AddCollectCallback(this));
    }

    /**
     * Null until showGifMenu first runs.
     */
    Dialog menuDialog;

    final void openImagePager(QdBaseMsg msg) {
        // Only BaseChatAdapter can supply pages. With any other adapter, or none, a tap does
        // nothing.
        if (adapter == null || !(adapter instanceof BaseChatAdapter)) return;
        BaseChatAdapter adapter = (BaseChatAdapter) this.adapter;
        // The list is put in the intent as an ArrayList, so getFinalPages must return one, or the
        // cast throws.
        List<FinalPage> images = adapter.getFinalPages(msg);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("images", (ArrayList<FinalPage>) images);
        intent.putExtra("position", adapter.position);
        intent.putExtra("from", 1);
        // Starting the pager and the zoom transition that follows both use context, which must be
        // an Activity for the cast.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
