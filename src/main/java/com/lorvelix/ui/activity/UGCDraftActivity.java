/*
 * Shows the saved UGC drafts in a three-column grid, and outside edit mode prepends one extra
 * "take" cell at position 0. DraftAdapter reads the shared drafts list and editMode flag, so
 * toggling editMode changes both the item count and how positions map to drafts. A LoadDraftsTask
 * is started in onCreate, and the adapter is detached in onPause and reattached in onResume. Any
 * result coming back from a started activity is forwarded to this activity's caller, which then
 * closes.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.ui.view.GridViewWithHeaderAndFooter;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UGCDraftActivity extends QDActivity {

    /**
     * May be null; DraftAdapter.getCount treats null as zero drafts.
     */
    List<UGCDraft> drafts;

    DraftAdapter draftAdapter;

    GridViewWithHeaderAndFooter gridView;

    Intent ugcIntent;

    TextView editButton;

    /**
     * When false, the adapter adds a leading take cell and shifts every draft down one position.
     */
    boolean editMode;

    /**
     * Replaces the activity's intent with the stored ugcIntent rather than the incoming one;
     * ugcIntent is null until onCreate reads the extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(ugcIntent);
        super.onNewIntent(intent);
    }

    /**
     * Read from the "from_v3" extra, default false; when true, back press sends a pingHandler
     * notify.
     */
    boolean fromV3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ugc_draft);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
        options.inScaled = true;

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv);
        findViewById(R.id.action_btn_back).setOnClickListener(clickListener);

        editButton = (TextView) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(clickListener);

        draftAdapter = new DraftAdapter();


        // Parcelable intent passed in by the caller, kept for onNewIntent.
        ugcIntent = getIntent().getParcelableExtra("ugc_intent");
        fromV3 = getIntent().getBooleanExtra("from_v3", false);
        gridView.setAdapter(draftAdapter);
        // Started after the adapter is attached to the grid.
        new LoadDraftsTask(this).start();

        gridView.setOnItemClickListener(new DraftItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaching the adapter makes the grid rebuild its cells, undoing the null adapter set
        // in onPause.
        gridView.setAdapter(draftAdapter);

    }

    public Context getContext() {

        return UGCDraftActivity.this;
    }


    @Override
    protected void onPause() {
        gridView.setAdapter(null);
        super.onPause();
    }

    /**
     * Field initializers run at construction, so this listener is already set when onCreate wires
     * the buttons above.
     */
    private View.OnClickListener clickListener = new DraftToolbarClickListener(this);


    private class DraftViewHolder {
        View background;
        ImageView editIcon;
        ImageView deleteButton;
        ImageView thumbnail;
        ImageView typeIcon;

    }

    class DraftAdapter extends BaseAdapter {
        /**
         * Outer activity reference handed to listeners created by the adapter.
         */
        final UGCDraftActivity activity = UGCDraftActivity.this;

        private DraftAdapter() {
        }

        @Override
        public Object getItem(int i) {
            return getDraft(i);
        }

        @Override
        public int getCount() {

            // E.g. four drafts give five cells outside edit mode and four in edit mode; null
            // drafts outside edit mode still give one take cell.
            int count = drafts == null ? 0 : drafts.size();
            if (!editMode) {
                ++count;
            }

            return count;
        }

        /**
         * Takes an index into drafts, not an adapter position, and applies no take-cell offset.
         */
        public UGCDraft getDraft(int i) {
            return drafts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            DraftViewHolder holder;

            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_ugc_draft, viewGroup, false);

                // Three columns after 27 dp of spacing; e.g. a 1080 px screen at density 3 gives
                // (1080-81)/3 = 333 px wide, and 1.7117118 × (333-15) + 15 ≈ 559 px high.
                int viewWidth = (getWindow().getWindowManager().getDefaultDisplay().getWidth() - SystemUtils.dpToPx(getContext(), 27)) / 3;
                int viewHeight = (int) (1.7117118f * (viewWidth - SystemUtils.dpToPx(getContext(), 5)) + SystemUtils.dpToPx(getContext(), 5));

                // Changes the inflated view's own layout params in place, so each new cell gets
                // the computed size.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                params.width = viewWidth;
                params.height = viewHeight;
                holder = new DraftViewHolder();
                view.setTag(holder);
                holder.thumbnail = (ImageView) view.findViewById(R.id.iv_src);
                holder.typeIcon = (ImageView) view.findViewById(R.id.iv_type);
                holder.background = view.findViewById(R.id.view_bg);
                holder.editIcon = (ImageView) view.findViewById(R.id.iv_edit);
                holder.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);


                // Set once per created view; the draft it acts on comes from the delete button's
                // tag, which is refreshed on every bind.
                holder.deleteButton.setOnTouchListener(new DraftDeleteClickListener(this));
            } else {
                holder = (DraftViewHolder) view.getTag();
            }

            // Outside edit mode, position 0 becomes -1 and marks the take cell.
            if (!editMode) {
                --i;
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // Clears images left over from a recycled view before binding the new item.
            holder.thumbnail.setImageBitmap(null);
            holder.editIcon.setImageBitmap(null);
            if (i < 0) {
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnail.setImageResource(R.drawable.ugc_draft_take_selector);
                holder.thumbnail.setBackgroundDrawable(null);
                holder.background.setBackgroundResource(R.drawable.camera_drafts_bg_add);
                holder.thumbnail.invalidate();
                holder.typeIcon.setVisibility(View.GONE);
            } else {

                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.background.setBackgroundResource(R.drawable.camera_drafts_bg);

                UGCDraft draft = getDraft(i);

                // Re-tagged on every bind so a recycled delete button refers to the draft now
                // shown.
                holder.deleteButton.setTag(draft);

                if (draft != null) {
                    ImageLoader.getInstance().displayImage("file://" + draft.thumbnal_path, holder.thumbnail);

                    if (!TextUtils.isEmpty(draft.eidt_path)) {
                        ImageLoader.getInstance().displayImage("file://" + draft.eidt_path, holder.editIcon);
                    }


                    // Type 0 hides the badge, 1 shows the video badge and 2 the gif badge; any
                    // other type keeps the badge state left by the recycled view.
                    switch (draft.type) {
                        case 0:

                            holder.typeIcon.setVisibility(View.GONE);
                            break;

                        case 1:
                            holder.typeIcon.setVisibility(View.VISIBLE);
                            holder.typeIcon.setImageResource(R.drawable.global_icon_prompt_video);

                            break;

                        case 2:
                            holder.typeIcon.setVisibility(View.VISIBLE);
                            holder.typeIcon.setImageResource(R.drawable.global_icon_prompt_gif);
                            break;
                    }
                }
            }

            return view;
        }

    }

    /**
     * Whatever the result code, it is passed back unchanged with its data and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (fromV3) {
            HandlerRegistry.getInstance().pingHandler.sendNotify(null);
        }
        super.onBackPressed();
    }
}
