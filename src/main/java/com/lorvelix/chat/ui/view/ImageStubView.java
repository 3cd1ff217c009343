/*
 * Image picker panel that shows device photos in a grid and switches to a horizontal strip with a
 * bottom selection bar once an image is picked. The constructor inflates the layout, sets up the
 * grid and starts ImageLoadTask, which fills allImages and the grid adapter. selectImage enters
 * strip mode with the first pick. toggleImage then adds or removes picks, up to nine. Removing the
 * last pick, clearSelection or tryClearSelection brings the grid back. Each mode change reports a
 * height through SelectionListener, which also receives the picked file paths when send is tapped.
 */
package com.lorvelix.chat.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.support.AlbumSelection;
import com.lorvelix.chat.support.PredictiveLinearLayoutManager;
import com.lorvelix.chat.ui.adapter.ImageGridAdapter;
import com.lorvelix.chat.ui.adapter.ImageSelectAdapter;
import com.lorvelix.chat.ui.adapter.ImageStripAdapter;
import com.lorvelix.chat.ui.view.layout.GreedoLayoutManager;
import com.lorvelix.ui.refresh.ImageLoadingScrollListener;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageStubView extends BaseStubLinearLayout implements View.OnClickListener {

    /**
     * Tag for every log line written by this view and by ImageItemListener.
     */
    static final String logTag = ImageStubView.class.getSimpleName();

    /**
     * Adapter for grid mode. ImageLoadTask fills it, and it is set on the recycler again each time
     * the grid returns.
     */
    ImageGridAdapter imageAdapter;

    /**
     * Every loaded image, in query order. ImageLoadTask adds to it, selectImage shares its objects
     * with the strip adapter through a shallow clone, and ImageItemListener looks up indexes in
     * it.
     */
    ArrayList<AlbumSelection> allImages = new ArrayList<>();
    /**
     * Picks in the order they were made, capped at nine by toggleImage. The send button reports
     * the paths of these images.
     */
    List<AlbumSelection> selectedImages = new ArrayList<>();

    @AndroidView(R.id.image_recycler_view) private RecyclerView imageRecyclerView;
    @AndroidView(R.id.image_bottom_recycler_view) private RecyclerView bottomRecyclerView;
    @AndroidView(R.id.select_btn_send) private ImageView sendButton;
    @AndroidView(R.id.image_stub_select_bottom_layout) private View bottomLayout;

    private ImageSelectAdapter selectedAdapter;
    private GridSpacingDecoration gridSpacingDecoration;
    private LinearLayoutManager bottomLayoutManager;
    /**
     * Receives height changes and sent images. It may be null, and every report is then skipped.
     */
    private SelectionListener layoutChangeListener;
    /**
     * Built once in initImageRecycler and reused each time the view returns to grid mode, so it
     * keeps its own state between switches.
     */
    private GreedoLayoutManager gridLayoutManager;

    /**
     * Grid mode uses alternatingDecoration and strip mode uses endSpacingDecoration. Each switch
     * removes one before adding the other, so only one of them is attached at a time.
     */
    private AlternatingSpacingDecoration alternatingDecoration;
    private EndSpacingDecoration endSpacingDecoration;

    int linearLastPosition;//回到网格布局时要恢复的滚动位置
    /**
     * A new instance is created by each selectImage call. It stays null until the first call.
     */
    PredictiveLinearLayoutManager linearLayoutManager;

    /**
     * The height sent to the listener when the grid comes back. It stays 0 unless
     * setBindLayoutHeight has been called.
     */
    private int bindLayoutHeight;

    public ImageStubView(Context context, AttributeSet attrs) {
        // The order of these calls matters. Views must be autowired before initImageRecycler uses
        // imageRecyclerView, and imageAdapter must exist before ImageLoadTask's onPostRun binds
        // data to it.
        super(context, attrs);
        initViews();
        initImageRecycler();
        loadImages();
    }

    private void initViews() {
        inflate(getContext(), R.layout.image_stub_view_layout, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }

    private void initImageRecycler() {
        imageAdapter = new ImageGridAdapter(getContext());
        alternatingDecoration = new AlternatingSpacingDecoration(getContext());
        endSpacingDecoration = new EndSpacingDecoration(getContext());
        gridLayoutManager = new GreedoLayoutManager(imageAdapter);
        // Rows are capped at 258 dp, converted to pixels, and the grid layout manager's maximum
        // row count is set to 2.
        gridLayoutManager.setMaxRowHeight(SystemUtils.dpToPx(getContext(), 258.0F));
        gridLayoutManager.setMaxRowCount(2);

        imageRecyclerView.setOnScrollListener(new ImageLoadingScrollListener<RecyclerView>(true, true, ImageLoader.getInstance()));
        imageRecyclerView.addItemDecoration(alternatingDecoration);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        // Fixed size tells the recycler that adapter changes do not change the recycler's own
        // size, so it can skip resizing itself.
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imageRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        imageAdapter.setListener(new ImageGridItemListener(this));
    }

    public void setBindLayoutHeight(int height) {
        this.bindLayoutHeight = height;
    }

    public void setOnLayoutManagerChangedListener(SelectionListener listener) {
        this.layoutChangeListener = listener;
    }

    /**
     * Switches from the grid to strip mode, showing every image with the tapped one marked
     * selected and recorded as the first pick. allImages.clone() is a shallow copy, so the
     * selected flags are set on the same AlbumSelection objects that allImages holds. Every image
     * that is not equal to the tapped one is set to false.
     */
    final void selectImage(int position, AlbumSelection albumSelection) {
        List<AlbumSelection> copySource = (List<AlbumSelection>) allImages.clone();
        for (AlbumSelection selection : copySource) {
            if (!selection.equals(albumSelection)) {
                selection.selected = false;
            } else {
                selection.selected = true;
            }
        }
        final ImageStripAdapter linearAdapter = new ImageStripAdapter(getContext());
        // The pick is added without a duplicate check, unlike in toggleImage.
        selectedImages.add(albumSelection);
        LogUtils.log(logTag, "mSelectedImages init size:" + selectedImages.size());

        // Replacing linearLayoutManager on every call keeps ImageItemListener scrolling the strip
        // that is currently shown.
        linearLayoutManager = new PredictiveLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageRecyclerView.setHasFixedSize(true);
        // The strip height is the linear_recycler_item_max_height integer resource, read as dp and
        // converted to pixels. Passing the same params object back through setLayoutParams makes
        // the view lay itself out again with the new height.
        imageRecyclerView.getLayoutParams().height = SystemUtils.dpToPx(getContext(), getContext().getResources().getInteger(R.integer.linear_recycler_item_max_height));
        imageRecyclerView.setLayoutParams(imageRecyclerView.getLayoutParams());
        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid's alternating spacing comes off before the strip's end spacing goes on, so only
        // one of the two decorations is attached.
        imageRecyclerView.removeItemDecoration(alternatingDecoration);
        imageRecyclerView.addItemDecoration(endSpacingDecoration);
        linearAdapter.setItems(copySource);
        imageRecyclerView.setAdapter(linearAdapter);
        imageRecyclerView.setPadding(0, 0, 0, SystemUtils.dpToPx(getContext(), 3.0F));

        // A negative position skips the scroll, and the strip stays at its start.
        if (position >= 0) {
            linearLayoutManager.scrollToPosition(position);
        }
        linearAdapter.setListener(new ImageStripItemListener(this, linearAdapter));
        // The bottom layout must be visible before initBottomRecycler runs, because that method
        // does nothing while the layout is hidden.
        ViewUtils.show(bottomLayout);
        initBottomRecycler();

        if (layoutChangeListener != null) {
            // The reported height is the sum of three integer resources, read as dp and converted
            // once. Example: values of 100, 10 and 60 send dpToPx(170) to the listener.
            int barHeight = getContext().getResources().getInteger(R.integer.linear_recycler_item_max_height) +
                    getContext().getResources().getInteger(R.integer.bottom_and_linear_recycler_padding_height) +
                    getContext().getResources().getInteger(R.integer.bottom_linear_recycler_parent_view_height);
            layoutChangeListener.onLayoutHeightChanged(SystemUtils.dpToPx(getContext(), barHeight));
        }
    }

    /**
     * Rebuilds the bottom bar of picks from selectedImages with a new adapter and a new layout
     * manager on every call. It is skipped while bottomLayout is hidden.
     */
    private void initBottomRecycler() {
        if (ViewUtils.isShown(bottomLayout)) {
            if (gridSpacingDecoration == null) {
                gridSpacingDecoration = new GridSpacingDecoration(getContext());
            }
            selectedAdapter = new ImageSelectAdapter(getContext());
            bottomLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            bottomRecyclerView.setLayoutManager(bottomLayoutManager);
            // Removing the decoration before adding it leaves exactly one gridSpacingDecoration
            // attached when this runs again on a later selectImage.
            bottomRecyclerView.removeItemDecoration(gridSpacingDecoration);
            bottomRecyclerView.addItemDecoration(gridSpacingDecoration);
            bottomRecyclerView.setHasFixedSize(true);
            selectedAdapter.setItems(selectedImages);
            bottomRecyclerView.setAdapter(selectedAdapter);
            sendButton.setOnClickListener(this);
            selectedAdapter.setItemClickListener(new ImageItemListener(this));
        }
    }

    /**
     * Adds or removes one pick while in strip mode. It relies on selectedAdapter and
     * bottomLayoutManager, which initBottomRecycler creates during selectImage.
     */
    final void toggleImage(int position, AlbumSelection albumSelection) {
        if (selectedImages.contains(albumSelection)) {
            selectedImages.remove(albumSelection);
            selectedAdapter.removeItem(albumSelection);
            selectedAdapter.notifyDataSetChanged();

            // The bar scrolls to its last pick. With an empty adapter, count minus one is -1 and
            // the scroll is skipped.
            if (selectedAdapter.getItemCount() - 1 >= 0) {
                bottomLayoutManager.scrollToPosition(selectedAdapter.getItemCount() - 1);
            }

            // Removing the last pick leaves strip mode. The grid's decoration, layout manager,
            // wrap-content height, zero padding and adapter all come back. The grid scrolls to the
            // given position, the bottom bar hides, and the listener gets bindLayoutHeight.
            if (selectedImages.isEmpty()) {
                imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                imageRecyclerView.removeItemDecoration(endSpacingDecoration);
                imageRecyclerView.addItemDecoration(alternatingDecoration);

                imageRecyclerView.setLayoutManager(gridLayoutManager);
                imageRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageRecyclerView.setLayoutParams(imageRecyclerView.getLayoutParams());
                imageRecyclerView.setPadding(0, 0, 0, 0);
                imageRecyclerView.setAdapter(imageAdapter);
                this.linearLastPosition = position;
                if (position >= 0) {
                    gridLayoutManager.scrollToPosition(position);
                }
                ViewUtils.hide(bottomLayout);
                if (layoutChangeListener != null) {
                    layoutChangeListener.onLayoutHeightChanged(bindLayoutHeight);
                }
            }
        } else {
            // Example: with nine picks already held, tapping a tenth unpicked image changes
            // nothing and gives no feedback.
            int maxPick = 9;
            if (selectedImages.size() < maxPick) {
                // The position is stored only when a pick is accepted, so a rejected tap leaves
                // the restore position as it was.
                this.linearLastPosition = position;
                selectedImages.add(albumSelection);
                selectedAdapter.addItem(albumSelection);
                if (selectedAdapter.getItemCount() - 1 >= 0) {
                    selectedAdapter.notifyItemInserted(selectedAdapter.getItemCount() - 1);
                    bottomLayoutManager.scrollToPosition(selectedAdapter.getItemCount() - 1);
                }

            }
        }
    }

    /**
     * With any picks held, this empties them, restores the grid the same way as removing the last
     * pick, and scrolls to linearLastPosition. With no picks it does nothing.
     */
    public void clearSelection() {
        if (!selectedImages.isEmpty()) {
            selectedImages.clear();
            imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            imageRecyclerView.removeItemDecoration(endSpacingDecoration);
            imageRecyclerView.addItemDecoration(alternatingDecoration);
            imageRecyclerView.setLayoutManager(gridLayoutManager);
            imageRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageRecyclerView.setLayoutParams(imageRecyclerView.getLayoutParams());
            imageRecyclerView.setAdapter(imageAdapter);

            LogUtils.log(logTag, "mLinearLastPosition:" + this.linearLastPosition);
            if (linearLastPosition >= 0) {
                gridLayoutManager.scrollToPosition(linearLastPosition);
            }
            imageRecyclerView.setPadding(0, 0, 0, 0);
            ViewUtils.hide(bottomLayout);
            if (layoutChangeListener != null) {
                layoutChangeListener.onLayoutHeightChanged(bindLayoutHeight);
            }
        }
    }

    public boolean isSelectionEmpty() {
        return selectedImages.isEmpty();
    }

    /**
     * Performs the same restore as clearSelection. It returns true when picks were cleared and
     * false when there were none.
     */
    public boolean tryClearSelection() {
        if (!selectedImages.isEmpty()) {
            selectedImages.clear();

            imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            imageRecyclerView.removeItemDecoration(endSpacingDecoration);
            imageRecyclerView.addItemDecoration(alternatingDecoration);
            imageRecyclerView.setLayoutManager(gridLayoutManager);
            imageRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageRecyclerView.setLayoutParams(imageRecyclerView.getLayoutParams());
            imageRecyclerView.setPadding(0, 0, 0, 0);
            imageRecyclerView.setAdapter(imageAdapter);

            if (linearLastPosition >= 0) {
                gridLayoutManager.scrollToPosition(linearLastPosition);
            }

            ViewUtils.hide(bottomLayout);
            if (layoutChangeListener != null) {
                layoutChangeListener.onLayoutHeightChanged(bindLayoutHeight);
            }
            return true;
        }
        return false;
    }

    private void loadImages() {
        // Starts ImageLoadTask. allImages fills during the job's run, and the grid refreshes in
        // its onPostRun.
        new ImageLoadTask(this).start();
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled. The paths of the picks are collected in pick order and
        // passed to onImagesSent, even when the list is empty; the selection itself is kept.
        switch (v.getId()) {
            case R.id.select_btn_send:
                List<String> pickPhotoFiles = new ArrayList<>();
                for (AlbumSelection select : selectedImages) {
                    pickPhotoFiles.add(select.album.path);
                }
                if (layoutChangeListener != null) {
                    layoutChangeListener.onImagesSent(pickPhotoFiles);
                }
                break;
        }

    }

    /**
     * Callbacks from this panel to its host: the height to use after each mode switch, and the
     * file paths of the picked images.
     */
    public interface SelectionListener {

        void onLayoutHeightChanged(int height);

        void onImagesSent(List<String> files);
    }

    /**
     * Grid spacing that alternates by adapter position. Odd positions get 1.5 dp on the left, even
     * positions get 1.5 dp on the right, and every item gets 3 dp below. Two adjacent items at
     * positions 0 and 1 therefore have 3 dp between them. A position of -1 gives -1 % 2 == -1 in
     * Java, so it takes the even branch.
     */
    public static class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public AlternatingSpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = SystemUtils.dpToPx(context, 3.0F);
            int position = parent.getChildAdapterPosition(view);
            if (position % 2 == 1) {
                outRect.left = SystemUtils.dpToPx(context, 1.5F);
                outRect.right = 0;
            } else {
                outRect.left = 0;
                outRect.right = SystemUtils.dpToPx(context, 1.5F);
            }
        }

    }

    /**
     * Bottom bar spacing of 4 dp on both sides of every item with no vertical offset, so
     * neighbouring picks sit 8 dp apart.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public GridSpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.left = SystemUtils.dpToPx(context, 4.0F);
            outRect.right = SystemUtils.dpToPx(context, 4.0F);
        }

    }

    /**
     * Strip spacing of 3 dp to the right of each item. Only top, left and right are set here;
     * bottom is left unchanged.
     */
    public static class EndSpacingDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public EndSpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = SystemUtils.dpToPx(context, 3.0F);
        }
    }
}
