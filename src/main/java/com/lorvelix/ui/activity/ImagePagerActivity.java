/*
 * Shows a swipeable full-screen viewer over the FinalPage list passed in the launching intent,
 * opening at the requested index. The adapter builds each page by its mode: 0 is a plain photo, 1
 * is a post photo with a text block, 2 is a GIF. Binding loads each image from a local cache, the
 * image loader's disk cache or the network. It records the local file behind each position in
 * gifPaths, and favoriting, commenting, forwarding, saving, QR decoding and the long-press menus
 * all read that file through currentPath(). The bottom bars switch comment mode on and off. A
 * message handler stays registered with three registries from onCreate until onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.RelationManager;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.UserSession;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.ui.tools.AnimationHelper;
import com.lorvelix.ui.tools.CommentUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.RotationLoadingView;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.ui.view.phoneview.HackyViewPager;
import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片浏览页面
 */
public class ImagePagerActivity extends QDActivity implements View.OnClickListener {

    /**
     * Log tag passed to LogUtils by the page binders and the adapter.
     */
    static final String TAG = ImagePagerActivity.class.getSimpleName();

    HackyViewPager pager;
    PagerImageAdapter adapter;

    /**
     * Conversation ids taken from the first page in setupPager; null becomes an empty string so
     * later string use never sees null.
     */
    String jid;
    String gid;

    /**
     * Origin code from the intent extra "from" (default 0). A value of 2 hides both bottom bars. A
     * value of 1 lets bindPhoto try the local cache for pages whose isMySelf is 0. The value is
     * also forwarded to the comment page.
     */
    int from;

    /**
     * The chat bar and the default bar are swapped by onClick, so after any click exactly one of
     * the two is visible.
     */
    private View albumChatView;// 点击聊天
    private View bottomDefaultView;// 默认底部view

    /**
     * On GIF pages (mode 2) this button becomes the favorite toggle, and its drawable shows
     * whether the current GIF is already a favorite.
     */
    ImageView commentButton; // 附言/收藏
    /**
     * Placeholder that spins in place of commentButton while a favorite request runs; bindViews
     * draws it at half opacity.
     */
    ImageView gifButton;
    private ImageView relayButton; // 转发按钮

    private View countAvatarLayout;
    private TextView countAvatarText;

    /**
     * Spacing value that bindPhoto sets to 10 each time it runs.
     */
    int imageMargin;
    /**
     * Screen size in pixels, read in setupPager before the adapter exists, so every page is laid
     * out with real values rather than zero.
     */
    private int screenWidth;
    private int screenHeight;
    public boolean showOverlay = false;

    /**
     * Despite the name, maps every pager position to a local file for any page kind: the GIF file,
     * the thumbnail, or the downloaded high-resolution cache file. Later loads overwrite earlier
     * entries for the same position. A position with nothing recorded yet gives null from
     * currentPath().
     */
    Map<Integer, String> gifPaths = new HashMap<>();

    /**
     * Replaced by the intent's list in onCreate; the adapter keeps this same list, so pager
     * indexes and indexes into pages always agree.
     */
    ArrayList<FinalPage> pages = new ArrayList<>();

    /**
     * commentMode is set by the bar clicks and read when pages are created. lastCommentMode only
     * mirrors it inside updateActionButtons.
     */
    private boolean commentMode = false;
    private boolean lastCommentMode = false;
    /**
     * Index of the page to open first, from the intent extra "position" (default 0).
     */
    private int position;
    boolean isScanning = false;
    /**
     * Kept so showImageMenu and showMenuByFrom can skip opening a second list dialog while one is
     * still showing.
     */
    Dialog menuDialog;

    /**
     * Receives messages from the search, contact and push registries; it is registered in onCreate
     * and removed in onDestroy.
     */
    private Handler handler = new ImagePagerMessageHandler(this);
    /**
     * Listener for page changes; setupPager also calls it by hand for the first page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ImagePagerPageChangeListener(this);

    /**
     * Startup order matters here. The extras are read first because setupPager indexes pages[0].
     * Views are bound next because setupPager needs pager. The pager itself is set up last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        // Reads the page list and the two ints; both ints default to 0 when missing. setupPager
        // needs a non-empty list here.
        if (getIntent() != null) {
            pages = getIntent().getParcelableArrayListExtra("images");
            position = getIntent().getIntExtra("position", 0);
            from = getIntent().getIntExtra("from", 0);
        }
        bindViews();

        setupPager();
        // Origin 2 hides both bottom bars. createNormalView also keeps the chat bar hidden for
        // this origin.
        if (from == 2) {
            albumChatView.setVisibility(View.GONE);
            bottomDefaultView.setVisibility(View.GONE);
        }

        commentButton.setOnClickListener(new ImagePagerCommentClickListener(this));
        relayButton.setOnClickListener(new ImagePagerRepostClickListener(this));

        // The same handler joins three registries. onDestroy undoes all three so that no registry
        // delivers to this activity after it is gone.
        HandlerRegistry.getInstance().searchHandler.register(handler);
        HandlerRegistry.getInstance().contactHandler.register(handler);
        HandlerRegistry.getInstance().pushHandler.register(handler);
    }

    /**
     * Needed for the display getWidth/getHeight calls below.
     */
    @SuppressWarnings("deprecation")
    private void setupPager() {
        // The conversation ids come from the first page only, whatever page is opened first.
        jid = pages.get(0).getJid();
        gid = pages.get(0).getGid();

        if (jid == null) jid = "";
        if (gid == null) gid = "";

        if (currentPage().getFrom() == FinalPage.FROM_AVATAR) {
        }

        // The screen size must be known before the adapter is built, because page creation and
        // image fitting read screenWidth and screenHeight.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
        adapter = new PagerImageAdapter(pages, this);
        pager.setAdapter(adapter);
        // Moving from item 0 to a non-zero item makes the pager report onPageSelected. Staying at
        // 0 changes nothing, so no event is sent.
        pager.setCurrentItem(position);

        // This makes up for that missing callback, so the first page gets the same selection
        // handling as any other.
        if (position == 0) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private void bindViews() {

        albumChatView = findViewById(R.id.album_view_chat);
        bottomDefaultView = findViewById(R.id.bottom_default_view);

        commentButton = (ImageView) findViewById(R.id.album_Comment_btn);
        relayButton = (ImageView) findViewById(R.id.album_relay_btn);
        gifButton = (ImageView) findViewById(R.id.album_gif_btn);
        gifButton.setAlpha(.5f);

        countAvatarLayout = findViewById(R.id.count_avatar_layout);
        countAvatarText = (TextView) findViewById(R.id.count_avatar_tv);
        pager = (HackyViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(pageChangeListener);
        // The gap between pages comes from the image_viewpager_margin dimension resource.
        pager.setPageMargin(getResources().getDimensionPixelOffset(
                R.dimen.image_viewpager_margin));

        albumChatView.setOnClickListener(this);
        bottomDefaultView.setOnClickListener(this);

    }

    /**
     * 更新附言、收藏、转发按钮状态
     */
    @SuppressWarnings("unused")
    public void updateActionButtons(int state) {
        // Applies the button rules in order, and later rules override earlier ones. By default the
        // comment button is hidden and forwarding is shown. GIF pages show the favorite toggle.
        // Thumbnail, avatar and chat-background pages hide both buttons. For example, a GIF page
        // with isThum 1 ends with both buttons hidden.
        int currentItem = pager.getCurrentItem();
        FinalPage page = pages.get(currentItem);

        // Keeps lastCommentMode in step with commentMode each time the buttons are refreshed.
        if (commentMode != lastCommentMode) {
            lastCommentMode = commentMode;

        }

        commentButton.setVisibility(View.GONE);
        relayButton.setVisibility(View.VISIBLE);

        // Clearing both animations first stops a leftover spinner from a favorite request on
        // another page. The favorite check needs the parsed GIF, so the GIF JSON is read here.
        if (page.getMode() == 2) {
            QdGif qdGif = currentGif();
            gifButton.clearAnimation();
            commentButton.clearAnimation();
            gifButton.setVisibility(View.INVISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            if (GifSettingsStore.getInstance().isFavoriteGif(
                    qdGif)) {
                commentButton.setImageResource(R.drawable.tab_button_collection_selected);
            } else {
                commentButton.setImageResource(R.drawable.tab_button_collection_normal);
            }
        }
        // 如果是thumbmessage模式
        if(page.getIsThum() == 1){
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
        }
        //不允许转发
        if (page.getFrom() == FinalPage.FROM_AVATAR) {
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
        }
        if (page.getFrom() == FinalPage.FROM_CHATBG) {
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
            // A chat-background page also makes the chat bar's background transparent.
            albumChatView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /** 获得当前显示的GIF */
    private QdGif currentGif() {
        // Builds the GIF from the page's JSON. When mailType is 1 (group) or 0 (one-to-one) and a
        // stored row with the page's msgRid exists, that row's content is used instead. Gson
        // returns null for a null string.
        int currentItem = pager.getCurrentItem();
        Gson gson = new Gson();
        FinalPage page = pages.get(currentItem);
        String jsonStr = page.getJsonStr();
        if (page.getMailType() == 1) {
            QdGroupMsg groupMsg = QdGroupMsgDAO.queryByRid(page.getMsgRid());
            if (groupMsg != null)
                jsonStr = groupMsg.content;
        } else if (page.getMailType() == 0) {
            QdOneMsg qdOneMsg = QdOneMsgDAO.queryByRid(page.getMsgRid());
            if (qdOneMsg != null)
                jsonStr = qdOneMsg.content;
        }
        return gson.fromJson(jsonStr, QdGif.class);
    }

    /** 当前显示的主页面 */
    final FinalPage currentPage() {
        // Valid only after setupPager, since it reads the pager's current item.
        int currentItem = pager.getCurrentItem();
        return pages.get(currentItem);
    }
    /** 当前文件路径 */
    private String currentPath() {
        // Null until a binder has recorded a file for this position, for example while the image
        // is still downloading.
        int currentItem = pager.getCurrentItem();
        return gifPaths.get(currentItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Each registry registration from onCreate is removed here.
        HandlerRegistry.getInstance().searchHandler.unregister(handler);
        HandlerRegistry.getInstance().contactHandler.unregister(handler);
        HandlerRegistry.getInstance().pushHandler.unregister(handler);
        // Dropping all queued callbacks and messages stops any of them from running against the
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both bars are full-width click targets that swap with each other. Pages built after a
        // click read the new commentMode, while pages already built keep the overlay visibility
        // they were made with.
        switch (v.getId()) {

            case R.id.album_view_chat:
                albumChatView.setVisibility(View.GONE);
                bottomDefaultView.setVisibility(View.VISIBLE);
                commentMode = true;

                break;


            case R.id.bottom_default_view:
                albumChatView.setVisibility(View.VISIBLE);
                bottomDefaultView.setVisibility(View.GONE);
                commentMode = false;

                break;
            default:
                break;
        }
    }

    /**
     * The action button does two jobs: on GIF pages it toggles the favorite, and on other pages it
     * opens the comment page.
     */
    final void onActionClick() {
        if (currentPage().getMode() == 2) {
            collectGif();
        } else {
            openCommentPage();//打开附言页面
        }
    }

    /** 收藏GIF */
    private void collectGif() {
        // Acts only when the GIF file for this page is on disk, so tapping before the GIF has
        // loaded does nothing.
        String path = currentPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            final QdGif collectGif = currentGif();
            // Fills in a missing md5 from the file itself, so the favorite store can match this
            // GIF by its content.
            if (TextUtils.isEmpty(collectGif.md5)) {
                collectGif.md5 = CharClassUtil.getFileMd5(path);
            }
            // Not yet a favorite: start the spinner and send the GIF with its file. Already a
            // favorite: delete it. The result of each request is handled by its callback object.
            if (!GifSettingsStore.getInstance().isFavoriteGif(collectGif)) {
                animateGifButton(0);
                GifManager.getInstance().sendGif(collectGif, path, new ImagePagerFavoriteCallback(this, collectGif));
            } else {
                GifManager.getInstance().deleteGif(collectGif, new ImagePagerUnfavoriteCallback(this));
            }
        }
    }

    /** 收藏GIF按钮 过度动画
     * @param type 0 开始动画，其他值结束动画 */
    final void animateGifButton(int type) {
        // Type 0 swaps the favorite button for the spinning placeholder. Any other value stops the
        // spin, zooms the placeholder in over 200 ms and bounces the comment button up to 1.06
        // times its size over 200 ms.
        if (type == 0) {
            gifButton.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.INVISIBLE);
            Animation ani = AnimationHelper.loadRotateAnimation(ImagePagerActivity.this);
            gifButton.startAnimation(ani);
        } else {
            gifButton.clearAnimation();
            Animation aniZoomIn = AnimationUtils.loadAnimation(ImagePagerActivity.this,
                    R.anim.zoom_in_prolo);
            aniZoomIn.setDuration(200);
            gifButton.startAnimation(aniZoomIn);
            aniZoomIn.setAnimationListener(new ImagePagerAnimationListener(this));
            commentButton.setVisibility(View.VISIBLE);
            AnimationHelper.playBounceAnimation(0, 1.06f, 200, 0,
                    commentButton);



        }
    }

    /** 打开某一附言页面 */
    private void openCommentPage() {
        // Chooses one of three outcomes. An avatar page with isMySelf 0 shows a tip on the first
        // item and a progress dialog on any other. A page with enableComment 1 shows a toast. Any
        // other page opens the comment activity.
        FinalPage page = currentPage();
        String path = currentPath();

        if (page.getFrom() == FinalPage.FROM_AVATAR && page.getIsMySelf() == 0) {
            if (pager.getCurrentItem() == 0) {
                showToast(R.string.profile_avatar_del_tip);
            } else {
                showLoadingDialog(page);
            }
        }else if (page.getEnableComment() == 1){
            showToast("对方设置了仅好友才能发消息");
        }else {
            // The comment page gets the message row id and mail type, so it can find the same
            // stored message this page came from.
            Intent commentIntent = new Intent(ImagePagerActivity.this, ImageSingleCommentActivity.class);
            commentIntent.putExtra("rid", page.getMsgRid());
            commentIntent.putExtra("mail_type", page.getMailType());
            commentIntent.putExtra("from", from);
            // Comment type 0 is for post pages (mode 1), which also pass their origin and post
            // JSON. Type 1 is for everything else, which passes the thumbnail flag and, for
            // avatars, ugc_mode 3 with the jid.
            int type = 1;//不同类型的附言
            if (page.getMode() == 1) {
                commentIntent.putExtra("path", path);
                type = 0;
                commentIntent.putExtra("ugc_mode", currentPage().getFrom());
                commentIntent.putExtra("moments", currentPage().getJsonStr());
            } else {
                commentIntent.putExtra("path", path);
                // Any non-zero isThum counts as a thumbnail.
                commentIntent.putExtra("is_thumb",page.getIsThum() == 0 ? false: true);
                if (page.getFrom() == FinalPage.FROM_AVATAR) {
                    commentIntent.putExtra("ugc_mode", 3);
                    commentIntent.putExtra("jid", page.jid);
                }
            }
            commentIntent.putExtra("type", type);
            // The page only opens once a local file is known for this position.
            if (!TextUtils.isEmpty(path))
                startActivity(commentIntent);
        }

    }
    /**
     * Shows the handle_loading progress dialog whatever the page's origin.
     */
    private void showLoadingDialog(FinalPage page) {
        if (page.getFrom() == FinalPage.FROM_AVATAR) {
            showProgressDialog(R.string.handle_loading);
        } else {
            showProgressDialog(R.string.handle_loading);
        }
    }

    /** 转发消息到其他会话 */
    final void transmitPage() {
        // A GIF page (mode 2) is forwarded as message type 3 with its JSON and local file. It
        // needs both an existing file and non-empty JSON. Any other page is forwarded as type 2
        // with its file path. It carries its comment JSON only when isComment is 1 and goes out
        // only when a path is known.
        FinalPage page = currentPage();
        String path = currentPath();
        Gson gson = new Gson();
        if (page.getMode() == 2) {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                TransitMsgContent content = new TransitMsgContent();
                content.msgtype = 3;
                content.content = page.getJsonStr();
                content.resPath = path;
                if (!TextUtils.isEmpty(page.getJsonStr()))
                    TransitMsgActivity.start(this, content);
            }
        } else {
            TransitMsgContent content = new TransitMsgContent();
            content.msgtype = 2;
            content.resPath = path;
            if (page.getIsComment() == 1) {
                content.comment = page.getJsonStr();
            }
            content.isThumb = page.getIsThum() == 0 ? false: true;
            if (!TextUtils.isEmpty(path)) {

                TransitMsgActivity.start(this, content);
            }
        }
    }

    private void applyObjectLayout(JSONObject json, FrameLayout root, Context context) {
    }

    /**
     * Draws each element of a JSON comment array over the image through CommentUtils. The fitted
     * width and height are passed so tags line up with the image as displayed. An element that is
     * not an object reaches addComment as null. Malformed JSON is logged and nothing is drawn.
     */
    private void renderJsonArray(String jsonStr, FrameLayout root, int width, int height) {
        try {
            JSONArray array = new JSONArray(jsonStr);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    CommentUtils.addComment(ImagePagerActivity.this, width, height, json, root, 0, -1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 大图菜单列表 */
    final void showImageMenu() {
        // Does nothing while a menu is showing or when the page has readDestory 1.
        if (menuDialog != null && menuDialog.isShowing()) {
        } else {
            FinalPage page = currentPage();
            if(page.readDestory == 1)return;
            Resources res = getResources();
            // A page whose file is not decodable yet gets no menu.
            Bitmap bitmap = ImageUtils.decodeSampledFile(currentPath());
            if (bitmap != null) {
                System.out.println(bitmap.getRowBytes() * bitmap.getHeight() + "=====");
                // A QR code found in the image switches to the menu arrays that include a QR
                // entry.
                com.google.zxing.Result rawResult = QRCodeUtils.getInstance().decode(bitmap);
                // isMySelf 0 picks the "mine" menu arrays and any other value picks the general
                // ones, each in its QR or plain form. For example, isMySelf 1 with a QR result
                // uses buddy_image_qrcode_menus_arr.
                List<String> titles = page.isMySelf == 0 ?
                        Arrays.asList(res.getStringArray((rawResult == null) ?
                                R.array.buddy_image_mine_menus_arr :
                                R.array.buddy_image_mine_qrcode_menus_arr)) :
                        Arrays.asList(res.getStringArray((rawResult == null) ?
                                R.array.buddy_image_menus_arr :
                                R.array.buddy_image_qrcode_menus_arr));
                menuDialog = DialogUtils.generateListDialog(ImagePagerActivity.this, titles,
                        new ImageMenuItemClickListener(this, page, rawResult));
                menuDialog.show();
            }
        }
    }

    /** 点击大图，仍然弹出菜单 */
    final void showMineMenu() {
        // Unlike showImageMenu, this neither decodes the image nor checks for an open dialog, so a
        // menu appears even before any file is known. The listener gets no QR result.
        FinalPage page = currentPage();

        Resources res = getResources();
        List<String> titles = page.isMySelf == 0 ?
                Arrays.asList(res.getStringArray(R.array.buddy_image_mine_menus_arr)) :
                Arrays.asList(res.getStringArray(R.array.buddy_image_menus_arr));
        menuDialog = DialogUtils.generateListDialog(ImagePagerActivity.this, titles,
                new ImageMenuSimpleClickListener(this, page));
        menuDialog.show();
    }

    /** 某些情况，需要不显示举报或其他菜单 */
    final void showMenuByFrom() {
        // Picks the menu by page origin. Album pages choose between the post-owner and general
        // arrays. Logo pages use the general arrays when isMySelf is 0 and the logo arrays
        // otherwise. Every other origin uses the general arrays whatever isMySelf is. Each choice
        // has a QR variant when the image holds a QR code.
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }

        FinalPage page = currentPage();
        Resources res = getResources();
        List<String> titles;
        // With no decodable file for this page, no menu is shown.
        Bitmap bitmap = ImageUtils.decodeSampledFile(currentPath());
        if (bitmap != null) {
            System.out.println(bitmap.getByteCount() + "=====");
            com.google.zxing.Result rawResult = QRCodeUtils.getInstance().decode(bitmap);
            switch (page.getFrom()) {
                case FinalPage.FROM_PRI_ALBUM:
                case FinalPage.FROM_PUB_ALBUM:
                    titles = page.isMySelf == 0 ?
                            Arrays.asList(res.getStringArray((rawResult == null) ?
                                    R.array.buddy_image_ugc_mine_menus_arr :
                                    R.array.buddy_image_ugc_mine_qrcode_menus_arr)) :
                            Arrays.asList(res.getStringArray((rawResult == null) ?
                                    R.array.buddy_image_menus_arr :
                                    R.array.buddy_image_qrcode_menus_arr));
                    break;
                case FinalPage.FROM_LOGO:// logo
                    titles = page.isMySelf == 0 ?
                            Arrays.asList(res.getStringArray((rawResult == null) ?
                                    R.array.buddy_image_menus_arr :
                                    R.array.buddy_image_qrcode_menus_arr)) :
                            Arrays.asList(res.getStringArray((rawResult == null) ?
                                    R.array.buddy_image_menus_logo_arr :
                                    R.array.buddy_image_menus_qrcode_logo_arr));
                    break;
                default:
                    titles = Arrays.asList(res.getStringArray((rawResult == null) ?
                            R.array.buddy_image_menus_arr :
                            R.array.buddy_image_qrcode_menus_arr));
                    break;
            }
            menuDialog = DialogUtils.generateListDialog(ImagePagerActivity.this, titles,
                    new ImagePagerMenuItemClickListener(this, page, rawResult));
            menuDialog.show();
        }
    }

    /** 打开对方个人信息页面 */
    final void openProfile() {
        // Opens the profile of the page's jid with the isChatWith flag set.
        final FinalPage page = currentPage();

        Intent profileIntent = new Intent(ImagePagerActivity.this, ProfileActivity.class);
        profileIntent.putExtra("jid", page.jid);
        profileIntent.putExtra("isChatWith", true);
        startActivity(profileIntent);
    }

    /**
     * Sends a relation request about the current page. Mode 0 reports the sender with a JSON body
     * holding sender jid, message row id and image URL. Mode 2 removes the relation by the GIF's
     * id. Mode 1 sends nothing.
     */
    public void forwardToSender() {
        final FinalPage page = currentPage();
        if (page.getMode() == 0) {
            JSONObject content = new JSONObject();
            try {
                content.put("senderjid", page.getJid());
                content.put("mid", page.getMsgRid());
                content.put("url", page.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RelationManager.getInstance().reportRelation(page.getJid(),
                    content.toString(),
                    new ImagePagerComplainCallBack(this));
        } else if (page.getMode() == 1) {
        } else if (page.getMode() == 2) {
            RelationManager.getInstance().removeRelation(page.getJid(),
                    String.valueOf(currentGif().id),
                    new ImagePagerReportCallBack(this));
        }
    }

    /**
     * 保存图片到手机上
     * @param mode 2 保存GIF，其他保存图片
     */
    public void saveImage(int mode) {
        // Both tasks read currentPath() on the calling thread and copy or re-encode in the
        // background.
        if (mode == 2) {
            new SaveGifTask().execute(currentPath());
        } else {
            new SavePictureTask().execute(currentPath());
        }
    }

    /**
     * Shows a GIF page from its JSON. With has_gif 1, or has_gif 0 and a non-empty gif_path, the
     * GIF file is decoded at once and its path is recorded for this position. Otherwise the thumb
     * bitmap is shown while the GIF is fetched by URL. Type 3 uses the URL as given, and other
     * types build it with FileManager.getDownloadUrl and "gif". For any other has_gif value no
     * image is set.
     */
    @SuppressWarnings("unchecked")
    public void bindGifItem(ImageView imageView, JSONObject json, final int position, TextView descView, FrameLayout container) {
        GifDrawable gifDrawable = null;
        int has_gif = json.optInt("has_gif");
        String gif_path = json.optString("gif_path");
        if (has_gif == 1) {
            gifPaths.put(position, gif_path);
            try {
                // A file that cannot be read throws IOException, leaving the drawable null, and
                // then setGifDrawable changes nothing.
                gifDrawable = new GifDrawable(gif_path);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            setGifDrawable(gifDrawable, position, imageView, container);
        } else if (has_gif == 0) {
            if (!TextUtils.isEmpty(gif_path)) {
                gifPaths.put(position, gif_path);
                try {
                    gifDrawable = new GifDrawable(gif_path);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                setGifDrawable(gifDrawable, position, imageView, container);
            } else {
                String url;
                if (json.optInt("type") == 3) {
                    url = json.optString("url");
                } else {
                    url = FileManager.getDownloadUrl(json.optString("url"), "gif");
                }

                imageView.setImageBitmap(ImageUtils.decodeSampledFile(json.optString("thumb")));
                if (url != null)
                    GifImageLoader.getInstance().displayImage(url, imageView, new ImagePagerGifLoadListener(this, url, position, imageView, container));
            }
        }

        // The caption only appears when the JSON has a non-empty desc; otherwise the description
        // view keeps its layout visibility.
        String desc = json.optString("desc");
        if (!TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }

    }

    /**
     * With a null drawable the view and its listeners are left alone. Otherwise the container is
     * resized to fit the GIF before the drawable is shown, and long-click and click handlers are
     * added.
     */
    void setGifDrawable(GifDrawable Drawable, int position, ImageView imageView, FrameLayout container) {
        if (Drawable != null) {
            imageView.setImageDrawable(null);
            if (Drawable != null) {
                resizeGifLayout(Drawable, container);
                imageView.setImageDrawable(Drawable);
            }
            imageView.setOnLongClickListener(new ImagePagerLongClickListener(this));
            imageView.setOnClickListener(new ImagePagerCloseClickListener(this));
        }
    }

    private void resizeGifLayout(GifDrawable drawable, FrameLayout container) {
        // Scales the container to full screen width and keeps the GIF's aspect ratio. For example,
        // a 270x200 GIF on a 1080-pixel screen gives a scale of 4.0 and a height of 800.
        int picW = drawable.getIntrinsicWidth();
        int picH = drawable.getIntrinsicHeight();
        float scale = (float) screenWidth / picW;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.width = screenWidth;
        params.height = Math.round(picH * scale);
        container.setLayoutParams(params);
    }

    /**
     * 绑定大图
     * @param photoView 显示大图的view
     * @param loadImageView 展示大图时进度条
     * @param url  大图url
     * @param thumburl   缩略图路径
     * @param downloadType 下载的类型   album,message,moment,avatar
     * @param position 当前显示图片的 index
     * @param container 用于显示附言tag容器
     * @param textContainer 文字描述容器
     * @param isMySelf 是否是自己
     */
    public void bindPhoto(PhotoView photoView, Context context,
                          final ImageView loadImageView, final String url, String thumburl, String downloadType,
                          final int position, FrameLayout container, ScrollView textContainer, final int isMySelf, int isThumb) {
        // Listeners are added first, so they are in place on every path below, including the early
        // return after a cache hit.
        setPhotoListeners(photoView,container,textContainer);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //消息大图加载，没有高清大图
        if(isThumb == 1){
            // A thumbnail page has no high-resolution version, so the local thumbnail is loaded
            // through the image loader as a file URI.
            loadPhoto(photoView, loadImageView, context, position, thumburl, container, "file://"+thumburl, isThumb);

        }else {
            // 优先从本地缓存目录读取
            if(from == 1 && isMySelf == 0){
                // For origin 1 with isMySelf 0, a decodable file at the local cache path is shown
                // right away and no download happens.
                final String kkxMM = FileUtils.getLocalCachePath(url);
                Bitmap kkBmp = ImageUtils.decodeSampledFile(kkxMM);
                if(kkBmp != null){
                    photoView.setImageBitmap(kkBmp);
                    showPhotoBitmap(photoView, loadImageView, context, kkBmp, position, thumburl, container,
                            kkxMM,isThumb);
                    return;
                }
            }

            //获取下载地址
            String key;
            // The cache key is also the URI handed to loadPhoto, so the disk-cache lookup here and
            // the one in showPhotoBitmap use the same key the loader stores under. Message and
            // album types get the "qd_platform_pri_" prefix on their typed URL.
            if (FileManager.isMessageOrAlbumType(downloadType)) {
                key = "qd_platform_pri_" + FileManager.getDownloadUrlWithType(url, false, downloadType);
            } else {
                key = FileManager.buildDownloadUrl(url, false, downloadType);
            }
            final File cache = ImageLoader.getInstance().getDiskCache().get(key);

            // On a disk-cache miss, the thumbnail is shown and recorded for this position, so
            // actions still have a file while the spinner runs. On a hit, both steps are skipped.
            if (cache != null) {
            }else {
                if (!TextUtils.isEmpty(thumburl)){
                    Bitmap bitmap = ImageUtils.decodeSampledFile(thumburl);
                    gifPaths.put(position, thumburl);
                    photoView.setImageBitmap(bitmap);
                }
                // 进度条
                showView(loadImageView, context);

            }
            //头像之间的留白
            imageMargin = 10;
            // Loading is started even on a cache hit; the loader then serves the image from its
            // disk cache. An empty URL starts no load.
            if (!TextUtils.isEmpty(url)){
                loadPhoto(photoView, loadImageView, context, position, thumburl, container, key,isThumb);
            }
        }

    }

    private void setPhotoListeners(PhotoView photoView, final FrameLayout container,
                                   final ScrollView textContainer){
        // The matrix listener receives the tag container and the text container, which is null for
        // normal pages, so it can act on the overlays as the photo is zoomed or moved.
        photoView.setOnSlideDownLisenter(new ImagePagerSlideDownListener(this));


        photoView.setOnMatrixChangeListener(new ImagePagerMatrixListener(this, photoView, container, textContainer));

    }

    /** 网络加载大图 */
    final void loadPhoto(final PhotoView photoView, final ImageView loadImageView,
                         final Context context, final int position, final String thumburl,
                         final FrameLayout container, String url, final int isThumb) {
        // The listener is given everything showPhotoBitmap needs, so the page can be finished once
        // loading ends.
        ImageLoader.getInstance().displayImage(
                url,
                photoView,
                new ImagePagerImageLoadListener(this, photoView, loadImageView, context, position, thumburl, container, url, isThumb));
    }

    /** 显示大图 */
    final void showPhotoBitmap(PhotoView photoView, ImageView loadImageView,
                               Context context, Bitmap bitmap, int position, String thumurl, FrameLayout container,
                               String url, int isThumb) {

        // The spinner is hidden and the photo enabled before the bitmap is shown.
        photoView.setEnabled(true);
        hideView(loadImageView, context);
        photoView.setImageBitmap(bitmap);
        // Once the high-resolution file is in the disk cache, it replaces the thumbnail as this
        // position's file, so saving and forwarding use the full image.
        File cache = ImageLoader.getInstance().getDiskCache().get(url);//高清图
        if (cache != null) {
            gifPaths.put(position, cache.getPath());
        }else {
            gifPaths.put(position, thumurl);
        }


        // Thumbnail pages are centred at their own size and get no comment overlays.
        if (isThumb == 1) {
            photoView.setScaleType(ImageView.ScaleType.CENTER);
        } else {

            if (bitmap != null) {
                LogUtils.log(TAG, "bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
            }

            // The bitmap must be non-null here, because fitBitmapSize reads its size to place the
            // overlays.
            int[] wh = fitBitmapSize(bitmap, container);
            int w = wh[0];
            int h = wh[1];
            String jsonStr = pages.get(position).getJsonStr();
            // Mode 0 draws a comment array. Mode 1 draws an array when isComment is 1 and
            // otherwise passes the post JSON object to applyObjectLayout. GIF pages draw nothing
            // here.
            switch (pages.get(position).getMode()) {
                case 0:
                    if(!TextUtils.isEmpty(jsonStr)){
                        renderJsonArray(jsonStr, container, w, h);

                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(jsonStr)) {
                        if (pages.get(position).getIsComment() == 1) {
                            renderJsonArray(jsonStr, container, w, h);
                        } else {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(jsonStr);
                                applyObjectLayout(json, container, context);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
            }
        }
    }

    private void showView(ImageView loadImageView, Context context) {
        loadImageView.setVisibility(View.VISIBLE);
    }

    final void hideView(ImageView loadImageView, Context context) {
        loadImageView.setVisibility(View.GONE);
    }

    /**
     * Fits the bitmap to the screen along whichever side overflows more, centres it on the other
     * axis, and writes that margin straight into the container's existing layout params. For
     * example, a 2000x1000 bitmap on a 1080x1920 screen has ratios 0.52 and 1.85. It becomes
     * 1080x540 with a top margin of (1920-540)/2 = 690.
     */
    private int[] fitBitmapSize(Bitmap bitmap, FrameLayout container) {
        // 调整所有大图的大小
        int w, h;

        int bmHeight = bitmap.getHeight();
        int bmWidth = bitmap.getWidth();
        float heightRatio = (float) bmHeight / screenHeight;
        float widthRatio = (float) bmWidth / screenWidth;
        float maxRatio = heightRatio > widthRatio ? heightRatio : widthRatio;
        // When the two ratios are equal, the width-fit branch runs. A 540x960 bitmap on a
        // 1080x1920 screen becomes 1080x1920 with a top margin of 0, so smaller images are scaled
        // up too.
        if (heightRatio > widthRatio) {
            h = screenHeight;
            maxRatio = heightRatio;
            w = Math.round(bmWidth / maxRatio);
            int leftMargin = (screenWidth - w) / 2;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container
                    .getLayoutParams();
            params.leftMargin = leftMargin;
        } else {
            w = screenWidth;
            maxRatio = widthRatio;
            h = Math.round(bmHeight / maxRatio);
            int topMargin = (screenHeight - h) / 2;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container
                    .getLayoutParams();
            params.topMargin = topMargin;
        }
        return new int[]{w, h};
    }

    /**
     * The adapter shares the activity's pages list and state, including commentMode, origin,
     * screen size and gifPaths.
     */
    class PagerImageAdapter extends PagerAdapter {
        final ImagePagerActivity activity = ImagePagerActivity.this;

        private LayoutInflater inflater;

        private Context context;
        private List<FinalPage> items = new ArrayList<>();

        /**
         * items_ is kept as the same list object rather than a copy, so pager indexes match the
         * activity's pages.
         */
        PagerImageAdapter(List<FinalPage> items_, Context context_) {
            items = items_;
            context = context_;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            LogUtils.log(TAG, "instantiateItem...");
            View subview = null;
            FinalPage tempData = items.get(position);
            // Every page must have mode 0, 1 or 2; any other mode leaves subview null for addView.
            switch (tempData.getMode()) {
                case 0:
                    subview = createNormalView(tempData, view, position);
                    break;
                case 1:
                    subview = createUgcView(tempData, view, position);
                    break;
                case 2:
                    subview = createGifView(tempData, view, position);
                    break;
            }
            ((ViewPager) view).addView(subview, 0);

            return subview;
        }

        private View createUgcView(final FinalPage data, ViewGroup view, int position) {
            // The photo is forced to screen width. The description scroll view sits 100 dp above
            // the bottom; for example, on a 1920-pixel screen where 100 dp is 300 px, its top
            // margin is 1620.
            View imageLayout = inflater.inflate(R.layout.item_pager_image_ugc,
                    view, false);
            PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.view_ugc);
            ScrollView ugcscrollView = (ScrollView) imageLayout.findViewById(R.id.scroll_descri);
            final ImageView loadImageView = (ImageView) imageLayout.findViewById(R.id.load_iv);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoView.getLayoutParams();
            //强制图片宽度与屏幕宽度一致
            params.width = screenWidth;
            photoView.setLayoutParams(params);

            final FrameLayout container = (FrameLayout) imageLayout.findViewById(R.id.tagsContainer);
            TextView noteFinalPagr = (TextView) imageLayout.findViewById(R.id.note_final_pagr);

            FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) ugcscrollView.getLayoutParams();
            int margins = SystemUtils.dpToPx(context, 100.0F);
            textParams.topMargin = screenHeight - margins;
            ugcscrollView.setLayoutParams(textParams);

            // This local from is the page's origin and hides the activity's intent-level from
            // inside this method.
            int from = data.getFrom();
            try {
                String downloadType;
                // A private album gets download type "album" and everything else "moment". A post
                // JSON whose moment_id is missing or not positive switches it to "message". A page
                // with isPrivate 0 always ends as "moment".
                switch (from) {
                    case FinalPage.FROM_PRI_ALBUM:
                        downloadType = "album";
                        break;
                    default:
                        downloadType = "moment";
                }
                JSONObject jsonContent = null;
                String imageUrl = "";
                // A comment page takes its image from the page URL. Otherwise the post JSON
                // supplies both the text and the image URL.
                if (data.getIsComment() == 1) {
                    imageUrl = data.getUrl();
                } else {
                    jsonContent = new JSONObject(data.getJsonStr());
                    if (jsonContent != null) {
                        noteFinalPagr.setText(jsonContent.optString("text"));
                        imageUrl = jsonContent.optString("image");
                        int ugc_mid = jsonContent.optInt("moment_id");
                        if (ugc_mid <=0) {
                            downloadType = "message";
                        }
                    }
                }
                downloadType =  (data.getIsPrivate() == 0)? "moment" : downloadType;
                // 加载图片
                bindPhoto(photoView, context, loadImageView, imageUrl, data.getThumbUrl(),
                        downloadType, position, container, ugcscrollView, data.getIsMySelf(), data.getIsThum());

            } catch (JSONException e2) {
                // Malformed post JSON skips bindPhoto, so the page stays without an image.
                e2.printStackTrace();
            }

            // Comment mode hides the tag overlay, the text and the chat bar on this page;
            // otherwise all three are shown.
            if (commentMode) {
                container.setVisibility(View.GONE);
                ugcscrollView.setVisibility(View.GONE);

                albumChatView.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                ugcscrollView.setVisibility(View.VISIBLE);

                albumChatView.setVisibility(View.VISIBLE);
            }

            photoView.setOnLongClickListener(new ImageLongPressDeleteListener(this));
            return imageLayout;
        }

        private View createNormalView(final FinalPage data, ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image_normal,
                    view, false);
            PhotoView image = (PhotoView) imageLayout.findViewById(R.id.image);
            // The same background colour is set on every page.
            image.setBackgroundColor(context.getResources().getColor(R.color.ugc_bg_color));//设置图片背景，加载大图时效果更好
            final RotationLoadingView loadImageView = (RotationLoadingView) imageLayout
                    .findViewById(R.id.load_iv);
            final FrameLayout container = (FrameLayout) imageLayout
                    .findViewById(R.id.tagsContainer);
            // The chat bar is hidden in comment mode. Otherwise it is shown, except for activity
            // origin 2.
            if (commentMode) {
                albumChatView.setVisibility(View.GONE);
            } else  if (from != 2) {
                albumChatView.setVisibility(View.VISIBLE);
            }

            image.setOnLongClickListener(new ImageLongPressHideListener(this));
            String params;
            // Avatar and chat-background pages download as "avatar" and others as "message".
            // Again, isPrivate 0 forces "moment".
            switch (data.getFrom()) {
                case FinalPage.FROM_AVATAR:
                case FinalPage.FROM_CHATBG:
                    params = "avatar";
                    break;
                default:
                    params = "message";
            }

            params =  (data.getIsPrivate() == 0)? "moment" : params;
            // Normal pages pass no text container.
            bindPhoto(image, context, loadImageView, data.getUrl(), data.getThumbUrl(), params,
                    position, container, null, data.getIsMySelf(),data.getIsThum());
            return imageLayout;
        }

        public View createGifView(final FinalPage data, ViewGroup view,
                                  int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image_gif,
                    view, false);
            ImageView image = (ImageView) imageLayout.findViewById(R.id.view_gif);
            image.setBackgroundColor(context.getResources().getColor(R.color.ugc_bg_color));//设置图片背景，加载大图时效果更好
            StrokeTextView strokeTextView = (StrokeTextView) imageLayout.findViewById(R.id.gif_desr);
            FrameLayout gif_desc_container = (FrameLayout) imageLayout.findViewById(R.id.gif_desc_container);
            String jsonStr = data.getJsonStr();
            // Malformed GIF JSON leaves the page with just its background.
            try {
                JSONObject json = new JSONObject(jsonStr);
                bindGifItem(image, json, position, strokeTextView, gif_desc_container);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page whenever the data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view and its key are one object, as instantiateItem returns the view.
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
    /**
     * Turns a one-to-one message row into a page with mailType 0, which is the same value
     * currentGif uses to re-read the row by msgRid. The burn-after-reading flag comes from the
     * reserve JSON, and the thumbnail and privacy flags come from ChatMessageExtra. A non-zero
     * direct gives isMySelf 1.
     */
    FinalPage buildPageFromOneMsg(QdOneMsg oneMsg) {
        FinalPage page = new FinalPage();
        PathContent content = PathContent.parse(oneMsg.content);
        ChatMessageExtra extraParser = new ChatMessageExtra(oneMsg.reserve);
        //阅后即焚
        if(isReadDestroy(oneMsg)){
            page.setReadDestory(1);
        }else{
            page.setReadDestory(0);
        }

        page.setJid(oneMsg.jid);
        int isMySelf = oneMsg.direct != 0 ? 1 : 0;
        page.setUrl(content.url);
        page.setThumbUrl(content.path);
        page.setIsMySelf(isMySelf);
        page.setMsgRid(oneMsg.rowid);
        page.setMailType(0);
        page.setIsThum( extraParser.thumbMessage ? 1 : 0);
        page.setIsPrivate(extraParser.urlPrivacy ? 1 : 0);

        // For types 10002 and 12, a comment array sets isComment 1 and stores the array as
        // jsonStr. Without one, the mode is set to 0 or 1, so mode is assigned only when no
        // comments exist.
        if (oneMsg.msgtype == 10002) {
            JSONArray jsonArray = content.comment;
            if (jsonArray != null) {
                page.setJsonStr(jsonArray.toString());
                page.setIsComment(1);
            } else {
                page.setMode(0);
            }
        }
        if (oneMsg.msgtype == 12) {
            JSONArray jsonArray = content.comment;
            if (jsonArray != null) {
                page.setIsComment(1);
                page.setJsonStr(jsonArray.toString());
            } else {
                page.setMode(1);
            }
        }
        return page;
    }

    /**
     * The group version stores the gid as the page jid and uses mailType 1. For types 20002 and
     * 1014 it always sets mode (0 and 1) and sets isComment to 0 or 1. Other message types leave
     * both unset.
     */
    FinalPage buildPageFromGroupMsg(QdGroupMsg groupMsg) {
        FinalPage page = new FinalPage();
        PathContent content = PathContent.parse(groupMsg.content);
        ChatMessageExtra extraParser = new ChatMessageExtra(groupMsg.reserve);
        //阅后即焚
        if(isReadDestroy(groupMsg)){
            page.setReadDestory(1);
        }else{
            page.setReadDestory(0);
        }

        page.setJid(groupMsg.gid+"");
        int isMySelf = groupMsg.direct != 0 ? 1 : 0;
        page.setUrl(content.url);
        page.setThumbUrl(content.path);
        page.setIsMySelf(isMySelf);
        page.setMsgRid(groupMsg.rowid);
        page.setMailType(1);
        page.setIsThum( extraParser.thumbMessage ? 1 : 0);
        page.setIsPrivate(extraParser.urlPrivacy ? 1 : 0);

        if (groupMsg.msgtype == 20002) {
            JSONArray jsonArray = content.comment;
            if (jsonArray != null) {
                page.setJsonStr(jsonArray.toString());
                page.setIsComment(1);
            } else {
                page.setIsComment(0);
            }
            page.setMode(0);
        }
        if (groupMsg.msgtype == 1014) {
            JSONArray jsonArray = content.comment;
            if (jsonArray != null) {
                page.setIsComment(1);
                page.setJsonStr(jsonArray.toString());
            }else{
                page.setIsComment(0);
            }
            page.setMode(1);
        }
        return page;
    }

    /**
     * Only a reserve JSON with readdestroy exactly 1 counts. optInt gives 0 for a missing key, and
     * unparsable JSON is caught, so both return false.
     */
    public boolean isReadDestroy(QdBaseMsg content) {
        try {
            if (!TextUtils.isEmpty(content.reserve)) {
                JSONObject contentJson = new JSONObject(content.reserve);
                if (contentJson != null) {
                    Integer readdestory = contentJson.optInt("readdestroy");
                    if (readdestory != null && readdestory == 1) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Failed scans do nothing. A successful scan first gives feedback: a progress dialog, a 300 ms
     * vibration and the scan sound, whose player is handed to its completion listener.
     */
    public void handleScanResult(boolean scanSuccess, String rawResult) {
        if (scanSuccess) {
            showProgressDialog(R.string.doing);
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300);

            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.sc_scanned);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.reset();
            }
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new ImagePagerMediaCompletionListener(this, mMediaPlayer));

            // Text containing userQrDir is treated as a user code. The jid is everything after
            // that prefix's length, which matches when the text starts with the prefix. Both
            // branches open that profile and finish this activity with a slide transition.
            if (rawResult.contains(QRCodeUtils.getInstance().userQrDir)) {
                final String jid = rawResult.substring(QRCodeUtils.getInstance().userQrDir.length());
                if (jid.equals(UserSession.getCurrentUser().jid)) {
                    dismissProgressDialog();

                    Intent intent = new Intent(ImagePagerActivity.this, ProfileActivity.class);
                    intent.putExtra("jid", UserSession.getCurrentUser().jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                } else {
                    Intent intent = new Intent(ImagePagerActivity.this, ProfileActivity.class);
                    intent.putExtra("jid", jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                    dismissProgressDialog();
                }
            } else if (rawResult.contains(QRCodeUtils.getInstance().groupQrDir)) {
                LogUtils.log(TAG, "content >>> " + rawResult);
                String gid = rawResult.substring(CampusUrls.getCampusUrl().length(), rawResult.length());
                try {gid = URLEncoder.encode(gid, "UTF-8");} catch (UnsupportedEncodingException e) {e.printStackTrace();}
                GroupEngine.getInstance().getGroupQrCode(gid, new ImagePagerCollectCallback(this));
            } else{
                // Any other text opens a web page under the campus URL with the raw text
                // URL-encoded using the platform's default charset.
                StoryWebViewActivity.open(this, CampusUrls.getCampusUrl() + "QRcode/content/" + URLEncoder.encode(rawResult));
                dismissProgressDialog();
            }
        }

    }

    /**
     * 保存Gif动画
     *
     */
    class SaveGifTask extends AsyncTask<String, Integer, Object> {
        /**
         * Copies the GIF file unchanged into the save folder and returns the new path, or "" when
         * the source path is empty or null or the copy fails.
         */
        private SaveGifTask() {
        }

        @Override
        protected Object doInBackground(String... params) {
            return copyGifToAlbum(params);
        }
        protected Object copyGifToAlbum(String... param) {
            // The file is named by the current time in milliseconds, so repeated saves never
            // overwrite each other.
            String savePath = FileUtils.getSaveDir() + System.currentTimeMillis() + ".gif";
            if (TextUtils.isEmpty(param[0])) {
                return "";
            }
            return FileUtils.copyFile(new File(param[0]), new File(savePath)) ? savePath : "";
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result decides between the success toast and the failure alert. The path is then
            // passed to the media scanner so the gallery can list a new file.
            String path = (String) result;
            if (!TextUtils.isEmpty(path)){
                showToast("成功保存Gif到"+FileUtils.getSaveDir()+"文件夹下");
            }else {
                showAlertDialog(R.string.proflie_card_save_failed);
            }
            MediaScannerConnection.scanFile(ImagePagerActivity.this, new String[]{path}, null, new ImagePagerScanListener(this));
            super.onPostExecute(result);
        }
    }
    /**
     * Saves a still image by decoding it through ImageUtils.decodeSampledFile and writing it as a
     * timestamped PNG at quality 100. The returned path is "" when decoding or writing fails.
     */
    private class SavePictureTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected Object doInBackground(String... params) {
            return savePictureToFile(params);
        }
        protected Object savePictureToFile(String... param) {
            Bitmap bitmap = ImageUtils.decodeSampledFile(param[0]);
            String savePath = FileUtils.getSaveDir() + System.currentTimeMillis() + ".png";
            boolean flag = bitmap != null && FileUtils.saveBitmap(bitmap, savePath, 100);
            if (!flag) {
                savePath = "";
            }
            return savePath;
        }
        @Override
        protected void onPostExecute(Object result) {
            String path = (String) result;
            if (!TextUtils.isEmpty(path)){
                showToast("成功保存图片到"+FileUtils.getSaveDir()+"文件夹下");
                // On success, a media-scan broadcast for the new file lets the gallery show it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(path)));
                sendBroadcast(intent);
            }else {
                showAlertDialog(R.string.proflie_card_save_failed);
            }
            super.onPostExecute(result);
        }
    }


}
