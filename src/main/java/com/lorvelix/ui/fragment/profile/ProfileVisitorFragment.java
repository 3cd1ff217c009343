/*
 * Shows who visited one user's profile as a five-column grid under the sticky header area, and
 * loads the list once, when the activity is created. setupView, which ScrollFragment.onCreateView
 * calls, fixes isSelf, the empty-view height and the grid. loadVisitors then sends the request,
 * and VisitListCallBack passes the result to VisitorAdapter.setVisitorData. Scroll offsets and
 * scroll states go on to the optional ScrollListener, and image loading pauses while the grid
 * moves.
 */
package com.lorvelix.ui.fragment.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.callback.ScrollListener;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.VisitRequest;
import com.lorvelix.network.http.data.result.VisitListResult;
import com.lorvelix.ui.adapter.TransparentHeaderRecyclerAdapter;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ProfileVisitorFragment extends StickHeaderRecyclerViewFragment {
    public static final String TAG = ProfileVisitorFragment.class.getSimpleName();

    /**
     * Optional. Both forwarding methods check it for null before use.
     */
    private ScrollListener scrollListener;

    /**
     * The listener is set only on the field, not in the arguments. A fragment recreated from its
     * arguments therefore gets its key and jid back in onCreate, but its listener stays null until
     * setScrollListener is called again.
     */
    public static ProfileVisitorFragment newInstance(String key, String userJid, ScrollListener scrollListener) {
        ProfileVisitorFragment fragment = new ProfileVisitorFragment();
        fragment.setKey(key);
        fragment.setUserJid(userJid);
        fragment.setScrollListener(scrollListener);
        fragment.keepArguments(key, userJid);
        return fragment;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollSetup() {

    }

    @Override
    public void onScrollChanged(int top) {
        // ScrollFragment.adjustScroll passes minHeight - scrollHeight here as top, and it reaches
        // the listener as a float.
        if (scrollListener != null) {
            scrollListener.onScroll((float) top);
        }
    }

    /**
     * Created in setupView. VisitListCallBack reaches it directly from the same package.
     */
    VisitorAdapter adapter;
    private String userJid;
    /**
     * Height given to the empty view: screen height minus 100dp. For example, on a 1920-pixel
     * screen where dpToPx turns 100 into 300, the result is 1620.
     */
    private int itemHeight;
    /**
     * True when the shown profile belongs to the signed-in user. It decides whether visitor cells
     * appear at all, and which empty text is used.
     */
    private boolean isSelf;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    @Override
    public void setupView() {
        // equals is called on the current user's jid, so a null userJid gives false here.
        isSelf = UserSession.getCurrentUser().jid.equals(userJid);
        itemHeight = SystemUtils.getScreenHeight(getContext()) - SystemUtils.dpToPx(getContext(), 100);
        // Five spans per row. The adapter's span lookup widens the top row, the empty view and the
        // header to all five.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        getContent().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Adds 5dp above and below every item, with no horizontal offset.
        getContent().addItemDecoration(new SpacingItemDecoration(SystemUtils.dpToPx(getContext(), 5)));
        getContent().setLayoutManager(layoutManager);
        getContent().setHasFixedSize(true);
        // This replaces the 0/40dp/0/0 padding that createRecyclerView set, keeping the 40dp top
        // gap and adding 15dp on both sides.
        getContent().setPadding(SystemUtils.dpToPx(getContext(), 15), SystemUtils.dpToPx(getContext(), 40), SystemUtils.dpToPx(getContext(), 15), 0);
        adapter = new VisitorAdapter();
        // The layout manager must already be set (see above), because onAttachedToRecyclerView
        // runs on setAdapter and casts getLayoutManager() to GridLayoutManager. Using a
        // TransparentHeaderRecyclerAdapter is also what lets setHeaderHeight find the header view.
        getContent().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so the adapter exists by the time the request is
        // sent.
        loadVisitors();
    }

    private void loadVisitors() {
        VisitRequest visitRequest = new VisitRequest();
        // The callback appends through setVisitorData, which never clears the list, so each call
        // adds to the visitors already held.
        visitRequest.getVisitList(userJid, new VisitListCallBack(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int edgeOffset;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
            edgeOffset = SystemUtils.dpToPx(getContext(), 13);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Spacing goes on top and bottom of every item, the full-width rows included.
            outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Dragging and settling pause the shared ImageLoader and idle resumes it. The state is
        // then forwarded to the listener in every case, including states not matched here.
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                imageLoader.pause();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }

    /**
     * Position 0 reports VISITOR_FOOTER, position 1 VISITOR_HEADER, and later positions are
     * visitor cells, so a visitor's index is position - 2. When totalCount is 0 or the profile is
     * not the user's own, every position after 0 reports VISITOR_EMPTY instead.
     */
    public class VisitorAdapter extends TransparentHeaderRecyclerAdapter<RecyclerView.ViewHolder> {
        private static final int VISITOR_HEADER = -0x651;
        private static final int VISITOR_EMPTY = -0x64f;
        private static final int VISITOR_FOOTER = -0x650;

        /**
         * Only grows: setVisitorData appends and nothing here removes entries.
         */
        private ArrayList<VisitListResult.VisitorDetail> visitors = new ArrayList<>();
        /**
         * Counts from the latest result. They feed the header text and decide between header and
         * empty rows.
         */
        private int todayCount, totalCount;
        private DisplayImageOptions displayOptions;

        protected VisitorAdapter() {
            // Memory and disk cached and decoded as RGB_565. No loading placeholder is shown
            // (resource id 0). Images are drawn through RoundedFadeInBitmapDisplayer with 8dp and
            // 500 as arguments.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(getContext(), 8), 500))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .build();
        }

        /**
         * Counts are always overwritten. A null list adds nothing but still triggers a full
         * refresh, so header and empty text pick up new counts.
         */
        public void setVisitorData(List<VisitListResult.VisitorDetail> list, int today, int total) {
            todayCount = today;
            totalCount = total;
            if (list != null) {
                visitors.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            // Empty and header types get their own holders. Any other type, visitor cells
            // included, gets a VisitorViewHolder.
            if (viewType == VISITOR_EMPTY) {
                return new EmptyViewHolder(parent);
            } else if (viewType == VISITOR_HEADER) {
                return new HeaderViewHolder(parent);
            } else {
                return new VisitorViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VisitorViewHolder) {
                VisitorViewHolder visitHolder = (VisitorViewHolder) holder;
                // For example, position 2 shows visitors.get(0), and the last position, size + 1,
                // shows the last visitor.
                final VisitListResult.VisitorDetail detail = visitors.get(position - 2);
                // The avatar URL comes from FileManager.buildDownloadUrl with true and "avatar".
                imageLoader.displayImage(FileManager.buildDownloadUrl(detail.user_info.avatar, true, "avatar"), visitHolder.avatarImage, displayOptions);
                visitHolder.nameText.setText(detail.user_info.name);
                visitHolder.timeText.setText(detail.mtime);

                // A new listener on each bind captures this row's detail, so a recycled holder
                // opens the profile it currently shows.
                visitHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileActivity.start(getContext(), detail.user_info.jid, detail.user_info.avatar);
                    }
                });
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder visitHolder = (HeaderViewHolder) holder;
                visitHolder.todayText.setText("今日来访：  " + todayCount);
                visitHolder.totalText.setText("累计来访：  " + totalCount);
            } else if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.emptyImage.setImageResource(R.drawable.home_bg_deserted);
                // The user's own profile always gets the _me tip. For other profiles, that tip is
                // used only when totalCount is 0, and otherwise a two-line styled count text
                // replaces it.
                if (isSelf) {
                    emptyHolder.emptyText.setText(R.string.pro_visitor_empty_tip_me);
                } else {
                    if (totalCount == 0) {
                        emptyHolder.emptyText.setText(R.string.pro_visitor_empty_tip_me);
                    } else {
                        String tip = "今日访客：" + todayCount + "\n" + "累计访客：" + totalCount;
                        SpannableString ss = new SpannableString(tip);
                        // The prefix before todayCount is five characters, so the first span
                        // starts at index 5 and covers exactly its digits. For example, todayCount
                        // 12 styles indices 5 to 7, end exclusive.
                        ss.setSpan(new TextAppearanceSpan(getContext(), R.style.ProVistorIndicator), 5, 5 + String.valueOf(todayCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // totalCount ends the tip, so the second span covers its digits counted
                        // back from the end. For example, 340 styles the last three characters.
                        ss.setSpan(new TextAppearanceSpan(getContext(), R.style.ProVistorIndicator), tip.length() - String.valueOf(totalCount).length(), tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emptyHolder.emptyText.setText(ss, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always two more than the visitors: the top row and the header row. An empty list
            // still has two positions.
            return visitors.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VISITOR_FOOTER;
            } else {
                // The empty check comes before the header check, so with no visits, or on another
                // user's profile, position 1 is an empty row and not the header.
                if (totalCount == 0 || !isSelf) {
                    return VISITOR_EMPTY;
                } else if (position == 1) {
                    return VISITOR_HEADER;
                } else {
                    // Visitor cells take whatever type the superclass gives.
                    return super.getItemViewType(position);
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The cast needs a GridLayoutManager on the RecyclerView, which setupView installs
            // before calling setAdapter.
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // full-width rows for the top placeholder, the empty view and the counts header
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == VISITOR_FOOTER ||
                            itemViewType == VISITOR_EMPTY ||
                            itemViewType == VISITOR_HEADER) {
                        return layoutManager.getSpanCount();
                    }
                    // Visitor cells take one of the five spans each.
                    return 1;
                }
            });
        }

        public class EmptyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initializers run after the super constructor has stored itemView, so these
             * lookups see the inflated layout.
             */
            ImageView emptyImage = (ImageView) itemView.findViewById(R.id.iv_empty);
            TextView emptyText = (TextView) itemView.findViewById(R.id.tv_empty);

            public EmptyViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_pro_story_empty, parent, false));
                // Gives the empty row the height computed in setupView, screen height minus 100dp.
                itemView.getLayoutParams().height = itemHeight;
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView todayText = (TextView) itemView.findViewById(R.id.tv_today_visitor_num);
            TextView totalText = (TextView) itemView.findViewById(R.id.tv_total_visitor_num);

            public HeaderViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_profile_visitor_header_item, parent, false));
            }
        }

        public class VisitorViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
            TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
            TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);

            public VisitorViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_profile_visitor_item, parent, false));
            }
        }
    }
}
