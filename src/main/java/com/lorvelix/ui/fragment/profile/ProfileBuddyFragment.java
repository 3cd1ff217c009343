package com.lorvelix.ui.fragment.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.callback.ScrollListener;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.FriendApi;
import com.lorvelix.ui.adapter.TransparentHeaderRecyclerAdapter;
import com.lorvelix.ui.tools.StringUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * This profile tab lists a user's buddies in pages of 20.
 */
public class ProfileBuddyFragment extends StickHeaderRecyclerViewFragment {

    public static final String TAG = ProfileBuddyFragment.class.getSimpleName();
    private String jid;
    ArrayList<UserInfo> users = new ArrayList<>();
    ProfileBuddyAdapter adapter;

    private ScrollListener listener;
    int offset;
    boolean loading;
    private boolean isSelf;
    private int emptyHeight;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public static ProfileBuddyFragment newInstance(String key, String jid, ScrollListener listener) {
        ProfileBuddyFragment fragment = new ProfileBuddyFragment();
        fragment.setKey(key);
        fragment.setUserJid(jid);
        fragment.setListener(listener);
        fragment.keepArguments(key, jid);
        return fragment;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        if (listener != null)
            listener.onScroll((float) scrollY);
    }

    @Override
    public void onScrollSetup() {
        // Scroll setup triggers an appending load, skipped while an appending load is marked.
        if (!loading)
            loadBuddies(true);
    }

    @Override
    public void setUserJid(String jid) {
        this.jid = jid;
    }

    @Override
    public void setupView() {
        // isSelf picks the empty-state text and whether emptiness is reported to the listener.
        isSelf = UserSession.getCurrentUser().jid.equals(jid);
        // This is screen height minus 100dp. For example, 1920 px at density 3 gives 1920 - 300 =
        // 1620 px.
        emptyHeight = SystemUtils.getScreenHeight(getContext()) - SystemUtils.dpToPx(getContext(), 100.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        getContent().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getContent().setLayoutManager(layoutManager);
        getContent().setHasFixedSize(true);

        adapter = new ProfileBuddyAdapter();
        getContent().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads from offset 0 once the activity exists.
        loadBuddies(false);
    }

    public void loadBuddies(boolean append) {
        // A fresh load resets offset to 0 and never advances it. Only appending loads set loading.
        if (!append)
            offset = 0;
        loading = append;
        new FriendApi().getFriendListPage(jid, 1, offset, 20,
                new FriendListCallBack(this, append));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // Image loading pauses while dragging or settling and resumes at idle, keeping decoding
        // off the scroll.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                imageLoader.pause();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                imageLoader.pause();
                break;
        }
        if (this.listener != null) {
            this.listener.onScrollStateChanged(newState);
        }
    }

    public class ProfileBuddyAdapter extends TransparentHeaderRecyclerAdapter<RecyclerView.ViewHolder> {

        ArrayList<UserInfo> userList = new ArrayList<>();

        /**
         * RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888. Corners are rounded by 8dp.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(0)
                .cacheInMemory(true).considerExifParams(true).displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(ProfileBuddyFragment.this.getContext(), 8.0F), 500))
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).build();

        protected ProfileBuddyAdapter() {
        }

        /**
         * This copies into the adapter's own list, so later edits to the caller's list don't show.
         */
        public void setUsers(ArrayList<UserInfo> users) {
            userList.clear();
            userList.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            if (viewType == -1615)
                return new EmptyViewHolder(parent);
            return new BuddyViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BuddyViewHolder) {
                BuddyViewHolder vh = (BuddyViewHolder) holder;
                // Row 0 is reserved, so position p shows userList index p - 1. For example,
                // position 1 is index 0.
                UserInfo user = userList.get(position - 1);
                imageLoader.displayImage(FileManager.buildDownloadUrl(user.avatar, true, "avatar"),
                        vh.avatar, displayOptions);
                vh.name.setText(user.name);
                vh.campus.setText(user.campus_name);
                vh.dept.setText(user.campus_dept_name);
                // An empty or null status is cleared and hidden, so a recycled row never keeps an
                // earlier user's status.
                if (!StringUtils.isEmptyOrNull(user.status)) {
                    vh.status.setText(user.status);
                    vh.status.setVisibility(View.VISIBLE);
                } else {
                    vh.status.setText("");
                    vh.status.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind, so a click targets the user now shown.
                vh.itemView.setOnClickListener(new BuddyAvatarClickListener(this, user));
            } else if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder vh = (EmptyViewHolder) holder;
                vh.text.setText(isSelf ? R.string.pro_buddy_tip_me : R.string.pro_buddy_tip_other);
                vh.icon.setImageResource(R.drawable.home_bg_classmate);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return -1616;
            // This runs on every non-reserved type lookup, reporting empty only for your own empty
            // list.
            if (listener != null)
                listener.onEmptyStateChanged(2, userList.size() == 0 && isSelf);
            // With no users, the single row after row 0 is the empty view.
            if (userList.size() == 0)
                return -1615;
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Row 0 plus one empty row, or one row per user: 0 users gives 2 rows and 3 users give
            // 4.
            return userList.size() == 0 ? 2 : userList.size() + 1;
        }

        public class BuddyViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            TextView name = (TextView) itemView.findViewById(R.id.tv_name);
            TextView campus = (TextView) itemView.findViewById(R.id.tv_campus);
            TextView dept = (TextView) itemView.findViewById(R.id.tv_campus_dept);
            TextView status = (TextView) itemView.findViewById(R.id.tv_status);

            public BuddyViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_profile_buddy_item, parent, false));
            }
        }

        public class EmptyViewHolder extends RecyclerView.ViewHolder {
            ImageView icon = (ImageView) itemView.findViewById(R.id.iv_empty);
            TextView text = (TextView) itemView.findViewById(R.id.tv_empty);

            public EmptyViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_pro_story_empty, parent, false));
                // The row is inflated with the parent's params, then stretched to emptyHeight so
                // it fills most of the screen.
                itemView.getLayoutParams().height = emptyHeight;
            }
        }
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }
}
