package com.lorvelix.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.entity.AvatarFinalPage;
import com.lorvelix.entity.BaseFinalPage;
import com.lorvelix.entity.ChatBgFinalPage;
import com.lorvelix.entity.GifMsgFinalPage;
import com.lorvelix.entity.ImageMsgFinalPage;
import com.lorvelix.ui.view.phoneview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One zoomable photo a page of the image viewer; getItemType tells the bottom bar which kind of
 * page shows.
 */
public class ImageFinalPagerAdapter extends PagerAdapter {

    public static final int TYPE_IMAGE_MSG = 10001;
    public static final int TYPE_GIF_MSG = 10002;
    public static final int TYPE_CHAT_BG = 10003;
    public static final int TYPE_AVATAR = 10004;

    private final List<BaseFinalPage> pages;
    private final Context context;

    public ImageFinalPagerAdapter(List<BaseFinalPage> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    public int getItemType(BaseFinalPage page) {
        if (page instanceof AvatarFinalPage) {
            return TYPE_AVATAR;
        } else if (page instanceof ChatBgFinalPage) {
            return TYPE_CHAT_BG;
        } else if (page instanceof GifMsgFinalPage) {
            return TYPE_GIF_MSG;
        } else if (page instanceof ImageMsgFinalPage) {
            return TYPE_IMAGE_MSG;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFinalPage page = pages.get(position);
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = TextUtils.isEmpty(page.url) ? page.thumUrl : page.url;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
