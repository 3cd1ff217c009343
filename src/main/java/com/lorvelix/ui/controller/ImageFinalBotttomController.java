/*
 * Drives the bottom bar of a full-screen image pager. It looks up its views in rootView and
 * registers itself as the pager's page-change listener. setPages installs a fresh adapter over the
 * page list and jumps to the starting position. On each selected page, and on scroll callbacks at
 * position 0, updateBottomBar asks the adapter for the current page's item type and adjusts the
 * buttons to match. These include a counter for avatar pages, a favorite icon for gif pages, and
 * hidden buttons for thumbnail images. setPages must run before any page callback, because
 * updateBottomBar reads both adapter and pages.
 */
package com.lorvelix.ui.controller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.AvatarFinalPage;
import com.lorvelix.entity.BaseFinalPage;
import com.lorvelix.entity.GifMsgFinalPage;
import com.lorvelix.entity.ImageMsgFinalPage;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.ui.adapter.ImageFinalPagerAdapter;
import com.lorvelix.ui.view.phoneview.HackyViewPager;
import com.google.gson.Gson;

import java.util.List;

public class ImageFinalBotttomController implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView commentButton;
    private ImageView relayButton;
    private ImageView gifButton;

    private View chatView;
    private View defaultBottomView;
    private View avatarCountLayout;
    private TextView avatarCountText;
    private HackyViewPager pager;

    private Context context;
    private ImageFinalPagerAdapter adapter;
    private List<BaseFinalPage> pages;

    private View rootView;

    public ImageFinalBotttomController(View rootView) {
        this.rootView = rootView;
        context = rootView.getContext();
        // Every id looked up in initViews must exist in rootView, otherwise the casts or the
        // listener setup fail here.
        initViews();
    }

    private void initViews() {
        chatView = rootView.findViewById(R.id.album_view_chat);
        defaultBottomView = rootView.findViewById(R.id.bottom_default_view);

        commentButton = (ImageView) rootView.findViewById(R.id.album_Comment_btn);
        relayButton = (ImageView) rootView.findViewById(R.id.album_relay_btn);
        gifButton = (ImageView) rootView.findViewById(R.id.album_gif_btn);
        // The gif button starts at half opacity.
        gifButton.setAlpha(0.5f);

        avatarCountLayout = rootView.findViewById(R.id.count_avatar_layout);
        avatarCountText = (TextView) rootView.findViewById(R.id.count_avatar_tv);

        pager = (HackyViewPager) rootView.findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        pager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.image_viewpager_margin));

        chatView.setOnClickListener(this);
        defaultBottomView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires on every scroll frame while position is 0, so updateBottomBar runs repeatedly
        // and must give the same result each time.
        if (position == 0) {
            //防止第一个Item无法触发onPageSelected的问题
            updateBottomBar();
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateBottomBar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更新底部状态
     */
    private void updateBottomBar(){
        BaseFinalPage obj = getCurrentPage();
        // The casts below tie each type to its page class: 10004 to AvatarFinalPage, 10002 to
        // GifMsgFinalPage, 10001 to ImageMsgFinalPage; 10003 uses no page fields.
        int itemType = adapter.getItemType(obj);
        if(itemType==10004){
            avatarCountLayout.setVisibility(View.VISIBLE);
            // Shows a one-based position, e.g. current item 2 of 5 pages gives "3/5".
            avatarCountText.setText((pager.getCurrentItem() + 1) + "/" + pages.size());
            // Only isMySelf == 0 changes the icon; otherwise the comment button keeps whatever
            // image the previous page set.
            if (((AvatarFinalPage) obj).isMySelf == 0) {
                commentButton.setImageResource(R.drawable.final_page_delete_selector);
            }
        }else if(itemType==10003){
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
            // For this type the buttons are hidden and the chat area loses its background color.
            chatView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }else if(itemType==10002){
            GifMsgFinalPage gifMsgFinalPage = (GifMsgFinalPage) obj;
            // The stored gif data is parsed to check favorite status, which selects the filled or
            // outline collection icon.
            QdGif gif = resolveGif(gifMsgFinalPage);
            gifButton.clearAnimation();
            commentButton.clearAnimation();
            gifButton.setVisibility(View.INVISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            if (GifSettingsStore.getInstance().isFavoriteGif(gif)) {
                commentButton.setImageResource(R.drawable.tab_button_collection_selected);
            } else {
                commentButton.setImageResource(R.drawable.tab_button_collection_normal);
            }
        }else if(itemType==10001){
            commentButton.setImageResource(R.drawable.photo_btn_comment_selector);
            // Thumbnail images hide both buttons; any other value shows them.
            if(((ImageMsgFinalPage)obj).isThum==1){
                commentButton.setVisibility(View.GONE);
                relayButton.setVisibility(View.GONE);
            } else {
                commentButton.setVisibility(View.VISIBLE);
                relayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置所有的Page
     */
    public void setPages(List<BaseFinalPage> pages, int position) {
        // Each call replaces the adapter, and pages is the same list the adapter reads, so indexes
        // from pager.getCurrentItem() match it.
        this.pages = pages;
        adapter = new ImageFinalPagerAdapter(pages, context);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
    }

    private BaseFinalPage getCurrentPage() {
        // Relies on pages and the adapter sharing the same list, so the pager index is in range.
        return (pages.get(pager.getCurrentItem()));
    }

    private QdGif resolveGif(GifMsgFinalPage msgFinalPage) {
        Gson gson = new Gson();
        String gifJson = msgFinalPage.jsonStr;

        // The gif JSON is taken from the stored message: QdGroupMsgDAO for mailType 1, QdOneMsgDAO
        // for mailType 0. If the lookup returns null or the mailType is something else, the page's
        // own jsonStr is used.
        if (msgFinalPage.mailType == 1) {
            QdGroupMsg gmsg = QdGroupMsgDAO.queryByRid(msgFinalPage.msgRid);
            if (gmsg != null) {
                gifJson = gmsg.content;
            }
        } else if (msgFinalPage.mailType == 0) {
            QdOneMsg msg = QdOneMsgDAO.queryByRid(msgFinalPage.msgRid);
            if (msg != null) {
                gifJson = msg.content;
            }
        }
        return gson.fromJson(gifJson, QdGif.class);
    }
}
