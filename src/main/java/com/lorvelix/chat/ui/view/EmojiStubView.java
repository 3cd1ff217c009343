/*
 * Emoji picker panel. On construction it inflates its layout, fills the annotated child views, and
 * then wires a five-column grid of emoticons from EmoticonManager together with a delete button.
 * Taps on grid items and on the delete button go to listener objects that are given this view. The
 * host registers an EmojiSelectedListener to receive each pick. initView must run before
 * initListeners, because the listener setup uses the autowired fields.
 */
package com.lorvelix.chat.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.adapter.EmojiAdapter;
import com.lorvelix.entity.Emoticon;
import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EmojiStubView extends BaseStubLinearLayout {

    @AndroidView(R.id.emoji_recycler_view)
    private RecyclerView emojiRecyclerView;
    @AndroidView(R.id.btn_emoji_delete)
    private ImageView emojiDeleteButton;

    private EmojiAdapter emojiAdapter;

    public EmojiStubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListeners();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.emoji_stub_view_layout, this);

        // Fills the @AndroidView fields from the just-inflated layout; emojiRecyclerView and
        // emojiDeleteButton are null until this call.
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    private void initListeners() {
        ImageLoadingScrollListener<Emoticon> scrollListener = new ImageLoadingScrollListener<Emoticon>(true, true, ImageLoader.getInstance());
        emojiRecyclerView.setOnScrollListener(scrollListener);
        // Five columns. The modulo 5 in GridSpacingItemDecoration must match this count, or the
        // edge spacing lands on the wrong cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        emojiRecyclerView.setLayoutManager(layoutManager);
        emojiRecyclerView.setHasFixedSize(true);
        emojiRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext()));
        emojiRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        emojiAdapter = new EmojiAdapter(getContext());
        // The whole emoticon list is set on the adapter once, at construction; later changes in
        // EmoticonManager are not picked up here.
        List<Emoticon> emoticons = EmoticonManager.getInstance(getContext()).getEmoticons();
        emojiAdapter.setItems(emoticons);
        emojiRecyclerView.setAdapter(emojiAdapter);
        emojiAdapter.setListener(new EmojiItemListener(this));
        emojiDeleteButton.setOnClickListener(new EmojiResetListener(this));
    }

    /**
     * True shows the delete key and false hides it, both through ViewUtils.
     */
    public void setEmojiDeleteVisiable(boolean visiable) {
        if (visiable) {
            ViewUtils.show(emojiDeleteButton);
        } else {
            ViewUtils.hide(emojiDeleteButton);
        }
    }

    /**
     * Null until setOnEmojiSelectedCallback is called.
     */
    EmojiSelectedListener onEmojiSelectedCallback;

    public void setOnEmojiSelectedCallback(EmojiSelectedListener l) {
        this.onEmojiSelectedCallback = l;
    }

    // 表情选择
    public static interface EmojiSelectedListener {
        /**
         * Receives the chosen emoticon together with the delete flag.
         */
        public void onEmojiSelected(Emoticon emoticon, boolean isDeleteEmoji);
    }

    // Support grid spacing
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public GridSpacingItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = SystemUtils.dpToPx(context,18f);
            // getChildAdapterPosition can return -1 for a view without a position; in Java -1 % 5
            // is -1, so such a view takes the final else branch.
            int pos = parent.getChildAdapterPosition(view);
            // Horizontal gaps per column keep the grid's outer edges flush. Column 0 gets 9dp on
            // the right only, columns 1 to 3 get 9dp on both sides, and column 4 gets 9dp on the
            // left only. Every item also gets 18dp below it. Example: position 7 gives 7 % 5 = 2,
            // a middle column with 9dp on each side; position 9 gives 4, with 9dp on the left
            // only.
            if (pos % 5 == 0) {
                outRect.left = 0;
                outRect.right = SystemUtils.dpToPx(context,9);
            } else if (pos % 5 == 1 || pos % 5 == 2 || pos % 5 == 3) {
                outRect.left = SystemUtils.dpToPx(context,9);
                outRect.right = SystemUtils.dpToPx(context,9);
            } else {
                outRect.left = SystemUtils.dpToPx(context,9);
                outRect.right = 0;
            }
        }
    }
}
