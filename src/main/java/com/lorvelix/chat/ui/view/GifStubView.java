/*
 * GIF picker panel built on a ViewSwitcher with two pages. The left page is a three-column grid of
 * themes with history, favorites and search buttons; the right page lists GIFs for the chosen
 * theme or tab. Construction inflates the layout, autowires the switcher and both page roots,
 * builds each page, and then loads themes. Any cached theme list is posted at once, and a network
 * fetch for page 0 follows; its callback caches the fresh list and posts it the same way. Tapping
 * a GIF opens a send dialog only when its file is already in the disk cache. The host can register
 * a BusinessCallback.
 */
package com.lorvelix.chat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.support.PredictiveGridLayoutManager;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.chat.ui.adapter.GifThemeAdapter;
import com.lorvelix.chat.ui.adapter.ThemeGridAdapter;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.RelationManager;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.model.gif.GetThemesRes;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.ui.activity.GifSearchActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.lorvelix.ui.tools.AnimationHelper;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * GIF界面
 */
public class GifStubView extends BaseStubLinearLayout implements View.OnClickListener {
    private static final String TAG = GifStubView.class.getSimpleName();

    @AndroidView(R.id.bottom_view_switcher)
    private ViewSwitcher viewSwitcher;
    @AndroidView(R.id.bottom_gif_left_view_include)
    private View leftPanelView;
    @AndroidView(R.id.bottom_gif_right_view_include)
    private View rightPanelView;

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private ImageView historyButton;
    private ImageView favButton;
    private ImageView addButton;
    private ImageView returnButton;
    private TextView bottomText;

    /**
     * Holds the Call returned by the page-0 themes fetch in loadThemes.
     */
    private Call<?> themesCall;

    /**
     * Strong reference to the current favorites callback. showTab hands the delayed loader only a
     * WeakReference, so without this field the callback could be collected before the load runs.
     */
    private ResponseCallback favGifsCallback;

    public GifStubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gif_stub_view_layout, this);
        // Must come before initLeftPanel and initRightPanel, which call findViewById on the
        // autowired leftPanelView and rightPanelView.
        AndroidAutowire.autowireView(this, getClass(), getContext());
        // The left panel must be built first: it creates spacingDecoration, which initRightPanel
        // also adds to the right grid. In the reverse order the right grid would receive a null
        // decoration.
        initLeftPanel();
        initRightPanel();
        loadThemes();
    }

    private void initLeftPanel() {
        leftRecyclerView = (RecyclerView) leftPanelView.findViewById(R.id.left_gif_recycler_view);
        historyButton = (ImageView) leftPanelView.findViewById(R.id.gif_history);
        favButton = (ImageView) leftPanelView.findViewById(R.id.gif_fav);
        addButton = (ImageView) leftPanelView.findViewById(R.id.gif_add);
        historyButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        leftAdapter = new ThemeGridAdapter(getContext());
        // A single decoration instance is shared by both grids; it keeps no per-grid state, only
        // the context used for dp conversion.
        spacingDecoration = new GifSpacingItemDecoration(getContext());
        ImageLoadingScrollListener<QdThemes> scrollListener = new ImageLoadingScrollListener<QdThemes>(true, true, ImageLoader.getInstance());
        leftRecyclerView.setOnScrollListener(scrollListener);
        // Three columns, matching the modulo 3 in GifSpacingItemDecoration.
        PredictiveGridLayoutManager layoutManager = new PredictiveGridLayoutManager(getContext(), 3);
        leftRecyclerView.setLayoutManager(layoutManager);
        leftRecyclerView.setAdapter(leftAdapter);
        leftRecyclerView.addItemDecoration(spacingDecoration);
        leftRecyclerView.setHasFixedSize(true);
        leftRecyclerView.setItemAnimator(new DefaultItemAnimator());
        leftRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        leftAdapter.setListener(new GifThemeListener(this));
    }

    private void initRightPanel() {
        rightRecyclerView = (RecyclerView) rightPanelView.findViewById(R.id.right_gif_recycler_view);
        returnButton = (ImageView) rightPanelView.findViewById(R.id.gif_return);
        bottomText = (TextView) rightPanelView.findViewById(R.id.tv_bottom_text);
        returnButton.setOnClickListener(this);
        rightAdapter = new GifThemeAdapter(getContext());
        ImageLoadingScrollListener<QdGif> scrollListener = new ImageLoadingScrollListener<QdGif>(true, true, ImageLoader.getInstance());
        rightRecyclerView.setOnScrollListener(scrollListener);
        // The right grid also uses three columns, so the shared three-column spacing decoration
        // fits it as well.
        PredictiveGridLayoutManager layoutManager = new PredictiveGridLayoutManager(getContext(), 3);
        rightRecyclerView.setLayoutManager(layoutManager);
        rightRecyclerView.setAdapter(rightAdapter);
        rightRecyclerView.addItemDecoration(spacingDecoration);
        rightRecyclerView.setHasFixedSize(true);
        rightRecyclerView.setItemAnimator(new DefaultItemAnimator());
        rightRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        rightAdapter.setListener(new GifItemSelectListener(this));
    }

    private void loadThemes() {
        // The prefix is set on the shared ComponentCache singleton before load, so GetThemesRes is
        // read under gif_cache. The save in ThemesResponseCallback does not set the prefix again.
        ComponentCache.getInstance().setCachePrefix("gif_cache");
        GetThemesRes getThemesRes = ComponentCache.getInstance().load(GetThemesRes.class);
        // Null when nothing has been cached yet; the themes grid then stays empty until the
        // network response arrives.
        if (getThemesRes != null) {
            ThreadUtils.postOnMain(new GifThemesUpdater(this, getThemesRes));
        }
        // Runs even after a cache hit, so the cached list shows first and is then updated from the
        // response.
        themesCall = GifManager.getInstance().fetchGifsByPage(0, new ThemesResponseCallback(getContext()));

    }

    private GifSpacingItemDecoration spacingDecoration;

    /**
     * Kept so a previous send dialog can be cancelled before a new one opens in onGifSelected.
     */
    Dialog sendDialog;
    /**
     * Kept for the same reason for the menu dialog in showGifMenu.
     */
    Dialog listDialog;

    //--------leftPanel View----------//
    ThemeGridAdapter leftAdapter = null;

    //--------rightPanel View---------//
    List<QdGif> gifList = new ArrayList<>();
    GifThemeAdapter rightAdapter = null;

    BusinessCallback businessCallback;

    public void setOnBusinessCallback(BusinessCallback handler) {
        businessCallback = handler;
    }

    /**
     * The two non-theme sources for the right page, chosen by the history and favorites buttons.
     */
    private static enum Tab {
        HISTORY,
        FAV,
    }

    private void showTab(Tab tab) {
        // Empties the right grid first, so the previous theme's GIFs are not visible while the
        // page slides in.
        rightAdapter.clearItems();
        rightAdapter.notifyDataSetChanged();
        if (tab == Tab.HISTORY) {
            bottomText.setText("最近使用");
            // gifList is cleared and refilled in place instead of replaced, so setItems receives
            // the same list object on every history visit.
            gifList.clear();
            gifList.addAll(GifSettingsStore.getInstance().getHistoryGifs());
            rightAdapter.setItems(gifList);
            rightAdapter.notifyDataSetChanged();
        } else if (tab == Tab.FAV) {
            bottomText.setText("我的收藏");
            // A new callback replaces the previous one on each visit. The favorites load runs 400
            // ms later through GifDataLoader, which holds only a weak reference to this callback.
            favGifsCallback = new GifsLoadCallback(this);
            final WeakReference<ResponseCallback> callbackRef = new WeakReference<ResponseCallback>(favGifsCallback);
            postDelayed(new GifDataLoader(this, callbackRef), 400);
        }
        // Both tabs and showThemes slide forward to the right page; the return button in onClick
        // slides back with opposite animations.
        viewSwitcher.setInAnimation(getContext(), R.anim.slide_in_from_right);
        viewSwitcher.setOutAnimation(getContext(), R.anim.slide_out_from_right);
        viewSwitcher.showNext();
    }

    /**
     * Opens a theme. Its name becomes the page title, and ThemeGifsCallback receives the GIFs
     * requested from GifManager for this theme.
     */
    void showThemes(QdThemes info) {
        bottomText.setText(info.name);
        final WeakReference<ResponseCallback> callbackRef = new WeakReference<ResponseCallback>(new ThemeGifsCallback(this, info));
        GifManager.getInstance().fetchThemeGifs(info, 20, 0, callbackRef.get());
        viewSwitcher.setInAnimation(getContext(), R.anim.slide_in_from_right);
        viewSwitcher.setOutAnimation(getContext(), R.anim.slide_out_from_right);
        viewSwitcher.showNext();
    }

    /**
     * 点击GIF，显示发送Dialog
     *
     * @param qdGif
     */
    final void onGifSelected(int dataPos, QdGif qdGif) {
        // When type is 3 the stored url is used as is; otherwise it goes through FileManager's
        // getDownloadUrl with "gif". The result serves both as the dialog's URL and as the
        // disk-cache key, and saveGif builds its key by the same rule.
        String url = qdGif.type != 3 ? FileManager.getInstance().getDownloadUrl(qdGif.url, "gif") : qdGif.url;
        boolean isFavGif = GifSettingsStore.getInstance().isFavoriteGif(qdGif);
        // Any earlier send dialog is cancelled first, so at most one is open. This happens even
        // when the new GIF then turns out not to be cached.
        if (sendDialog != null) {
            sendDialog.cancel();
            sendDialog = null;
        }
        File gif = GifImageLoader.getInstance().getDiskCache().get(url);
        // No dialog appears unless the cached file exists and has a size above zero; for an
        // uncached or empty file the tap does nothing.
        if (gif != null) {
            File newFile = new File(gif.getAbsolutePath());
            if (newFile.exists() && FileUtils.getFileSize(newFile) > 0) {
                // Each dialog action gets its own listener built with this view and the GIF. The
                // collect listener also receives dataPos, and the dismiss listener receives only
                // this view.
                sendDialog = DialogUtils.generateGifSendDialog(getContext(), url, isFavGif, new GifClickListener(this, qdGif), new GifCollectClickListener(this, qdGif, dataPos), new GifMoreClickListener(this, qdGif), new GifDismissListener(this));
                sendDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gif_history:
                showTab(Tab.HISTORY);
                break;
            case R.id.gif_fav:
                showTab(Tab.FAV);
                break;
            case R.id.gif_add: {
                openGifSearch();
                break;
            }
            // Clears the right grid and slides back to the left page using the platform's slide
            // animations.
            case R.id.gif_return:
                // 左右互换
                rightAdapter.clearItems();
                rightAdapter.notifyDataSetChanged();
                viewSwitcher.setInAnimation(getContext(), android.R.anim.slide_in_left);
                viewSwitcher.setOutAnimation(getContext(), android.R.anim.slide_out_right);
                viewSwitcher.showPrevious();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current chat to the search screen. A SingleMessageActivity sends type 0 with its
     * jid as id; a GroupMessageActivity sends type 1 with its gid as a string, where a missing gid
     * gives "0". Any other context sends neither extra.
     */
    private void openGifSearch() {
        Intent intent = new Intent(getContext(), GifSearchActivity.class);
        if (getContext() instanceof SingleMessageActivity) {
            intent.putExtra("type", 0);
            String jid = ((SingleMessageActivity) getContext()).getIntent().getStringExtra("jid");
            intent.putExtra("id", jid);
        } else if (getContext() instanceof GroupMessageActivity) {
            intent.putExtra("type", 1);
            long gid = ((GroupMessageActivity) getContext()).getIntent().getLongExtra("gid", 0);
            intent.putExtra("id", String.valueOf(gid));
        }
        getContext().startActivity(intent);
        // The custom transition applies only when the host is a QDActivity; startActivity runs
        // either way.
        if (getContext() instanceof QDActivity) {
            ((QDActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.blank_anim);
        }
    }

    /**
     * Works on the buttons passed in, whose names shadow the fields of the same name. Step 0 shows
     * the add button spinning and makes history INVISIBLE, so it keeps its layout space. Any other
     * step stops the spin, zooms the add button in, attaches AddButtonAnimationListener to that
     * zoom, shows history again and plays AnimationHelper's bounce on it.
     */
    final void animateSwitch(ImageView historyButton, ImageView addButton, int step) {
        if (step == 0) {
            addButton.setVisibility(View.VISIBLE);
            addButton.startAnimation(AnimationHelper.loadRotateAnimation(getContext()));
            historyButton.setVisibility(View.INVISIBLE);
        } else {
            addButton.clearAnimation();
            Animation zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_prolo);
            // Overrides whatever duration the zoom_in_prolo resource defines.
            zoomInAnim.setDuration(200);
            addButton.startAnimation(zoomInAnim);
            zoomInAnim.setAnimationListener(new AddButtonAnimationListener(this, addButton));
            ViewUtils.show(historyButton);
            AnimationHelper.playBounceAnimation(0, 1.06F, 200, 0, historyButton);
        }
    }

    final void showGifMenu(final QdGif qdGif) {
        // Menu entries come from the buddy_image_menus_arr resource, and GifItemClickListener
        // handles the choice for this GIF. As with the send dialog, any open list dialog is
        // cancelled first.
        String[] strs = getResources().getStringArray(R.array.buddy_image_menus_arr);
        List<String> menus = Arrays.asList(strs);
        if (listDialog != null) {
            listDialog.cancel();
            listDialog = null;
        }
        listDialog = DialogUtils.generateListDialog(getContext(), menus, new GifItemClickListener(this, qdGif));
        listDialog.show();
    }

    protected void reportGif(final QdGif qdGif) {
        // Stays null unless the host is a SingleMessageActivity, where it becomes the chat
        // helper's jid. It is passed to RelationManager with the GIF id as a string, and
        // GifComplainCallback receives the result.
        String userId = null;
        if (getContext() instanceof SingleMessageActivity) {
            userId = ((SingleMessageActivity) getContext()).getChatHelper().getJid();
        }
        RelationManager.getInstance().removeRelation(userId, String.valueOf(qdGif.id), new GifComplainCallback(this));
    }

    /**
     * 保存Gif图片到本地
     *
     * @param qdgif
     */
    protected void saveGif(QdGif qdgif) {
        // Same key rule as onGifSelected, so the lookup finds the file cached when the GIF was
        // shown; if it is not cached, nothing happens.
        String key = qdgif.type != 3 ? FileManager.getDownloadUrl(qdgif.url, "gif") : qdgif.url;
        File gif = GifImageLoader.getInstance().getDiskCache().get(key);
        if (gif != null) {
            String gifPath = gif.getAbsolutePath();
            // Decoding and writing run on the AsyncTask's background thread; the outcome is
            // reported in onPostExecute on the main thread.
            new SaveGifTask().execute(gifPath);
        }
    }

    // Support custom GIF spacing
    public static class GifSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public GifSpacingItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = SystemUtils.dpToPx(context,3f);
            // As with the emoji grid, a -1 position gives -1 % 3 = -1 and falls into the final
            // branch.
            int pos = parent.getChildAdapterPosition(view);
            // Three-column spacing rule. Column 0 gets 1.5dp on the right only, column 1 gets
            // 1.5dp on both sides, and column 2 gets 1.5dp on the left only. Every item also gets
            // 3dp below it. Example: position 4 gives 4 % 3 = 1, so it gets 1.5dp on each side.
            if (pos % 3 == 0) {
                outRect.left = 0;
                outRect.right = SystemUtils.dpToPx(context,1.5f);
            } else if (pos % 3 == 1) {
                outRect.left = SystemUtils.dpToPx(context,1.5f);
                outRect.right = SystemUtils.dpToPx(context,1.5f);
            } else {
                outRect.left = SystemUtils.dpToPx(context,1.5f);
                outRect.right = 0;
            }
        }
    }

    class ThemesResponseCallback implements ResponseCallback {

        WeakReference<Context> contextRef = null;

        public ThemesResponseCallback(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onResp(Object obj) {
            Context context = contextRef.get();
            // The response is dropped when the weakly held context has been collected or obj is
            // null.
            if (context != null && obj != null) {
                // parse data
                Gson g = new Gson();
                // obj's string form is parsed as JSON and saved to ComponentCache, where
                // loadThemes finds it next time. The raw text is also stored under SavedThemes.
                GetThemesRes getThemesRes = g.fromJson(obj.toString(), GetThemesRes.class);
                ComponentCache.getInstance().save(getThemesRes);
                GifSettingsStore.getInstance().addSetting("SavedThemes", obj.toString());
                // Display goes through the same GifThemesUpdater as the cached path in loadThemes.
                ThreadUtils.postOnMain(new GifThemesUpdater(GifStubView.this, getThemesRes));
            }
        }

        @Override
        public void onError(Object obj) {

        }
    }

    private class SaveGifTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return saveBitmap(params);
        }

        protected Object saveBitmap(String... paths) {
            // The empty string marks failure; onPostExecute tests for it with TextUtils.isEmpty.
            String result = "";
            String localPath = paths[0];
            Bitmap bm = ImageUtils.decodeSampledFile(localPath);
            // The cached file is decoded to a Bitmap and written through FileUtils.saveGifFile
            // into the save directory, named after the current time in milliseconds with a .gif
            // suffix.
            String filename = FileUtils.getSaveDirectory() + System.currentTimeMillis() + ".gif";
            boolean success = FileUtils.saveGifFile(bm, filename);
            if (success) {
                result = filename;
            }
            return result;
        }

        protected void onPostExecute(Object result) {
            // Requires the view's context to be a QDActivity, since both outcomes are shown
            // through it.
            String resultStr = (String) result;
            if (TextUtils.isEmpty(resultStr)) {
                ((QDActivity) getContext()).showAlertDialog(R.string.proflie_card_save_failed);
            } else {
                ((QDActivity) getContext()).showToast("成功保存Gif到" + FileUtils.getSaveDirectory() + "文件夹下");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Set through setOnBusinessCallback; receives a GifContent.
     */
    public static interface BusinessCallback {
        public void onBusinessAction(GifContent gifInfo);
    }
}
