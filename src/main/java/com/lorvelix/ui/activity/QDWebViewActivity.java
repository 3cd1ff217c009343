/*
 * Web page screen built on BaseWebViewActivity. It reads the url, title and flags from the
 * launching Intent, wires the header buttons to one shared click listener, and loads the page from
 * ErrorAlertRunnable.url. The FlippingWebView reports scroll and layout changes to listener
 * objects tied to this activity. animateActionBar and animateTopMenu slide the header and the
 * drop-down menu by their own height, guarded by the locked and animating flags. Each page start
 * is checked for an app URL parameter that shows or hides the title bar, and is offered to
 * UrlRouter.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.FlippingWebView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.router.UrlRouter;

public class QDWebViewActivity extends BaseWebViewActivity {

    protected Handler handler = new QdWebViewHandler(this);

    public QDWebViewActivity() {
        // These final fields are set here, so animateActionBar and the menu slide in
        // animateTopMenu both run for 320 ms.
        scrollThreshold = 20;
        animDuration = 320;
        clickListener = new WebViewClickListener(this);
    }

    /**
     * 以下动画处理专用
     */
    View actionBarLayout;
    boolean headerVisible = true;

    // 滚动隐藏或显示标题栏
    boolean hideOnScroll = false;
    boolean locked = false;
    boolean animating = false;
    final int scrollThreshold;// 滚动开启Listener阀值
    final long animDuration;// 动画持续时间
    private ImageView arrowIv;
    private View actionMoreBar, actionBar;
    private View btnShare, btnRefresh, btnClose;
    private boolean justClose;
    private ImageView actionbarBack;
    private View.OnClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The url goes into a static field, so it is shared by all instances and holds the
            // most recently opened address, which loadUrl reads below.
            ErrorAlertRunnable.url = getIntent().getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_web_view);
        // When set, back closes the screen at once instead of walking web history, and the back
        // icon becomes a close icon.
        justClose = getIntent().getBooleanExtra("just_close", false);


        btnShare = findViewById(R.id.btn_share);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnClose = findViewById(R.id.btn_close);

        btnShare.setOnClickListener(clickListener);
        btnRefresh.setOnClickListener(clickListener);
        btnClose.setOnClickListener(clickListener);

        arrowIv = (ImageView) findViewById(R.id.arrow_iv);
        actionMoreBar = findViewById(R.id.action_more_bar);
        actionBar = findViewById(R.id.action_bar);

        /**
         * 以下动画处理专用
         */
        actionBarLayout = findViewById(R.id.action_bar_layout);
        actionbarBack = (ImageView) findViewById(R.id.actionbar_back);
        if (justClose) {
            actionbarBack.setImageResource(R.drawable.global_btn_top_forward_close_selector);
        }
        actionbarBack.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
        shareButton = (ImageView) findViewById(R.id.right_btn);
        shareButton.setOnClickListener(clickListener);
        // refresh reads btnShare, so it must come after the button lookups above.
        refresh();

        initWebView();
        // Runs after initWebView and casts webView to FlippingWebView, so the layout's web view
        // must be of that type.
        initFlippingWebView();

        loadUrl(ErrorAlertRunnable.url);
    }

    /**
     * 初始化FlippingWebView
     */
    private void initFlippingWebView() {
        // With unflip, the header is set hidden and the page is pushed down 48 dp by a top margin;
        // otherwise scroll changes go to a listener. The layout-state callback is set in both
        // cases.
        if (getIntent().getBooleanExtra("unflip", false)) {
            ((FlippingWebView) webView).setHeaderViewShowStateFree(false);
            ((FlippingWebView) webView).setHeaderViewShowState(false);
            ((ViewGroup.MarginLayoutParams) webView.getLayoutParams()).topMargin = SystemUtils.dpToPx(this, 48.0F);
        } else {
            ((FlippingWebView) webView).setOnScrollChangedCallback(new WebViewScrollListener(this));
        }
        ((FlippingWebView) webView).setLayoutStateCallBack(new TopMenuActionListener(this));
    }

    void animateTopMenu(boolean show) {
        // Requests made while animating is set are dropped, not queued.
        if (animating)
            return;

        final float y = actionMoreBar.getHeight();
        LogUtils.error(TAG, "topMenuLayout getHeight: " + y);
        ObjectAnimator animator;
        if (show) {
            if (actionBarLayout.getVisibility() == View.GONE) {
            }
            animator = ObjectAnimator.ofFloat(arrowIv, View.ROTATION, 0f, 180f).setDuration(320);
            animator.start();
        } else {
            animator = ObjectAnimator.ofFloat(arrowIv, View.ROTATION, 180f, 360f).setDuration(320);
            animator.start();
        }
        // The menu's parent slides by the menu height. For example, with height 96, show goes from
        // y -96 to 0 and hide from 0 to -96, while the arrow turns 180 degrees each way.
        float[] values = show ? new float[]{-y, 0} : new float[]{0, -y};
        animator = ObjectAnimator.ofFloat(actionMoreBar.getParent(), "y", values).setDuration(animDuration);
        animator.addListener(new MenuLayoutAnimatorListener(this, show));
        animator.start();
    }

    void animateActionBar(boolean show) {
        LogUtils.log("WTEST", show ? "ActionBar 02 Show" : "ActionBar 03 Hide");
        LogUtils.log("WTEST", "==========");
        // Requests are dropped while locked or animating, and while hideOnScroll is set every hide
        // request is ignored.
        if (locked || animating)
            return;
        if (hideOnScroll && !show)
            return;
        // Moves from the current y by one header height. With y 0 and height 120, hide goes from 0
        // to -120 and a later show goes from -120 back to 0.
        float[] values = show ? new float[]{actionBarLayout.getY(), actionBarLayout.getY() + actionBarLayout.getHeight()} :
                new float[]{actionBarLayout.getY(), actionBarLayout.getY() - actionBarLayout.getHeight()};
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionBarLayout, "y", values)
                .setDuration(animDuration);
        animator.addListener(new HeaderViewAnimatorListener(this, show));
        animator.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes refresh read the new extras. Only the share button's visibility is
        // updated; the page is not reloaded here.
        setIntent(intent);
        refresh();
    }

    @Override
    public void onBackPressed() {
        if (justClose) {
            finish();
        } else {
            // Steps back through web history until none is left, then closes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void setTitleBarVisible(boolean visible) {
        if (visible) {
            actionBarLayout.setVisibility(View.VISIBLE);
            ((FlippingWebView) webView).setHeaderViewShowState(visible);
        } else {
            // The slide-out plays only while the header is visible, so repeated hide calls do not
            // restart it; the web view's header state is updated either way.
            if (actionBarLayout.getVisibility() == View.VISIBLE) {
                Animation topOut = AnimationUtils.loadAnimation(actionBarLayout.getContext(), R.anim.ani_top_out);
                topOut.setDuration(320);
                topOut.setAnimationListener(new WebViewAnimationListener(this));
                actionBarLayout.startAnimation(topOut);
            }
            ((FlippingWebView) webView).setHeaderViewShowState(visible);
        }
    }


    @Override
    protected void refresh() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // enable_share defaults to true; with no extras at all, the button keeps its current
            // visibility.
            boolean enableshare = extras.getBoolean("enable_share", true);
            if (!enableshare) {
                btnShare.setVisibility(View.GONE);
            } else {
                btnShare.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onTitleChanged(String title) {
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        handleUrl(url);
    }

    private void handleUrl(String url) {
        Uri data = Uri.parse(url);
        if (UrlRouter.getInstance().isAppUrl(data)) {
            String path = data.getPath();
            LogUtils.log(TAG, "handleUrl path:" + path);
            // For app URLs other than the redirect path, qudianNavigationBarShow=1 shows the title
            // bar and 0 hides it; a missing or different value leaves it unchanged.
            if (!TextUtils.isEmpty(path) && !path.equals("/api/app/redirect")) {
                String param = data.getQueryParameter("qudianNavigationBarShow");
                LogUtils.log(TAG, "handleUrl qudianNavigationBarShow:" + param);
                if (!TextUtils.isEmpty(param)) {
                    if (param.equals("1")) {
                        setTitleBarVisible(true);
                    } else if (param.equals("0")) {
                        setTitleBarVisible(false);
                    }
                }
            }
        }

        // Routing is checked separately, so one URL can both toggle the title bar and be handed to
        // UrlRouter.
        if (UrlRouter.getInstance().canHandle(data)) {
            UrlRouter.getInstance().handle(data, this);
        }
    }
}
