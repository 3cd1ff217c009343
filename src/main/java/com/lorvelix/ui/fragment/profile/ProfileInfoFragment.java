/*
 * Shows a user's profile details as one content row beneath a transparent header in a
 * RecyclerView. setupView decides whether the viewed user is the signed-in one, sizes the row from
 * the screen height and attaches ProfileInfoAdapter. onActivityCreated then requests the user
 * detail over the network, passing a callback that holds this fragment. The adapter builds its row
 * from the basic-info strings set through updateBasicInfo and from the first entry of the
 * fragment's details list; it shows empty fields and "add" controls only when isSelf is true.
 * Scroll offset and scroll state are passed on to an optional ScrollListener.
 */
package com.lorvelix.ui.fragment.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.callback.ScrollListener;
import com.lorvelix.members.activity.SearchTagInfoActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.ui.adapter.TransparentHeaderRecyclerAdapter;
import com.lorvelix.ui.tools.StringUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdWrapView;
import com.lorvelix.utils.AssetUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileInfoFragment extends StickHeaderRecyclerViewFragment {

    /**
     * Used as the log tag in onActivityResult.
     */
    public static final String TAG = ProfileInfoFragment.class.getSimpleName();

    /**
     * Key and user id are also kept in the arguments Bundle so they survive recreation. The
     * scroll listener is set on a field only, so it lives only as long as this instance.
     */
    public static ProfileInfoFragment newInstance(String key, String userJid, ScrollListener scrollListener) {
        ProfileInfoFragment f = new ProfileInfoFragment();
        f.setKey(key);
        f.setUserJid(userJid);
        f.setScrollListener(scrollListener);
        f.keepArguments(key, userJid);
        return f;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Scroll events with no listener set are dropped; the int offset is widened to float for
        // the listener.
        if (scrollListener != null) {
            scrollListener.onScroll((float) scrollY);
        }
    }

    /**
     * Compared against the session user's jid in setupView and sent with the detail request, so it
     * must be set before either runs.
     */
    private String userJid;
    /**
     * Computed once in setupView; when true, empty fields are still listed and add controls
     * appear, otherwise empty fields are skipped.
     */
    private boolean isSelf;

    /**
     * Screen height minus 100 dp, used as the content row's minimum height; for example, a 1920 px
     * screen at density 3 gives 1920 - 300 = 1620 px.
     */
    private int itemMinHeight;

    private ScrollListener scrollListener;

    @Override
    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Left empty; unlike the story page, this hook requests nothing here.
     */
    @Override
    public void onScrollSetup() {
    }

    /**
     * Read by the adapter's onBindViewHolder at index 0; the adapter's own items list only sets
     * the row count.
     */
    List<UserDetail> details = new ArrayList<>();


    public void updateBasicInfo(String campus, String department, String grade, String astro) {
        // Calls made before setupView has created the adapter are dropped, because the values are
        // stored only in the adapter.
        if (adapter != null) {
            adapter.setBasicInfo(campus, department, grade, astro);
        }
    }

    /**
     * Null until setupView runs.
     */
    ProfileInfoAdapter adapter;

    @Override
    public void setupView() {
        // dpToPx converts 100 dp to pixels for the current density, so the gap is the same
        // physical size on every screen.
        int topGap = SystemUtils.dpToPx(getContext(), 100.0F);
        itemMinHeight = SystemUtils.getScreenHeight(getContext()) - topGap;

        // equals is called on the session user's jid, so a null userJid simply gives false.
        isSelf = UserSession.getCurrentUser().jid.equals(userJid);
        // A span count of 1 makes the grid lay items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        // The list fills its parent in both directions.
        getContent().setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getContent().setLayoutManager(layoutManager);
        getContent().setHasFixedSize(true);
        adapter = new ProfileInfoAdapter(getContext());
        getContent().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each activity creation, so the detail is fetched again after recreation.
        loadDetail();
    }

    public void loadDetail() {
        // A new request object is made per call; the callback gets this fragment so the result can
        // reach it.
        new UserRequest().getUserDetail(userJid, new ProfileInfoCallBack(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs. The tag search in onActionItemClick is started through the activity, so its
        // result goes to the activity's onActivityResult, not here.
        LogUtils.log(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }


    public class ProfileInfoAdapter extends TransparentHeaderRecyclerAdapter {

        LayoutInflater inflater;
        /**
         * Only its size is used: getItemCount returns size plus one for the header slot, so one
         * detail gives two positions.
         */
        ArrayList<UserDetail> items = new ArrayList<>();

        /**
         * Set only through setBasicInfo; each is shown as a row in the campus section.
         */
        String campus;
        String department;
        String grade;
        String astro;

        protected ProfileInfoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<UserDetail> details) {
            // The list is copied into the adapter's own list, so later changes to the caller's
            // list do not affect it until setItems is called again.
            items.clear();
            items.addAll(details);
            notifyDataSetChanged();
        }

        public void setBasicInfo(String campus, String department, String grade, String astro) {
            this.campus = campus;
            this.department = department;
            this.grade = grade;
            this.astro = astro;
            // The whole list is rebound, so the content row is rebuilt with the new values.
            notifyDataSetChanged();
        }

        @Override
        public ProfileInfoViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ProfileInfoViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProfileInfoViewHolder) {
                ProfileInfoViewHolder pInfoHolder = (ProfileInfoViewHolder) holder;
                // Recycled holders keep the views added on earlier binds; clearing both containers
                // first stops rows and tag sections from piling up.
                pInfoHolder.campusContainer.removeAllViews();
                pInfoHolder.tagContainer.removeAllViews();
                UserDetail d = details.get(0);
                // For one's own profile every row is added even when its value is empty, and
                // addInfoItem then shows the add view instead of the value.
                if (isSelf || !StringUtils.isEmptyOrNull(campus)) {
                    addInfoItem(R.string.pro_info_campus, campus, pInfoHolder.campusContainer, null);
                }
                if (isSelf || !StringUtils.isEmptyOrNull(department)) {
                    addInfoItem(R.string.pro_info_campus_dept, department, pInfoHolder.campusContainer, null);
                }
                if (isSelf || !StringUtils.isEmptyOrNull(grade)) {
                    addInfoItem(R.string.pro_info_grade, grade, pInfoHolder.campusContainer, null);
                }
                if (isSelf || !StringUtils.isEmptyOrNull(d.highschool)) {
                    // Only the high school row gets a click listener for its add view; the other
                    // rows pass null, so their add view has no listener.
                    addInfoItem(R.string.pro_info_high, d.highschool, pInfoHolder.campusContainer, new ProfileInfoAction1000Listener(this));
                }
                if (isSelf || !TextUtils.isEmpty(astro)) {
                    addInfoItem(R.string.info_astro, astro, pInfoHolder.campusContainer, null);
                }
                // addTagSection returns null only when the profile is someone else's and the list
                // is empty; all three null means no tag section exists, so both divider lines are
                // hidden.
                View brandView = addTagSection(pInfoHolder.tagContainer, "喜欢的品牌", d.like_brand, new ProfileInfoAction1001Listener(this));
                View supersterView = addTagSection(pInfoHolder.tagContainer, "喜欢的明星", d.like_superstar, new ProfileInfoAction1002Listener(this));
                View hobbysView = addTagSection(pInfoHolder.tagContainer, "特长爱好", d.hobbies, new ProfileInfoAction1003Listener(this));
                // The emotion row has an edit listener and so can show an add prompt on one's own
                // profile; the intro passes null, so an empty intro stays hidden.
                bindInfoRow(pInfoHolder.addMotionView, pInfoHolder.emotionContainer, d.emotion, new ProfileInfoEditClickListener(this));
                bindInfoRow(pInfoHolder.introView, pInfoHolder.introContainer, d.intro, null);
                if (brandView == null && supersterView == null && hobbysView == null) {
                    pInfoHolder.firstLine.setVisibility(View.GONE);
                    pInfoHolder.secondLine.setVisibility(View.GONE);
                }
            }
        }

        Dialog relationDialog;

        final void showRelationDialog() {
            // The CSV lines are read again on each call, and the same array feeds both the dialog
            // list and its click listener, so index positions match.
            String[] relations = AssetUtils.readCsvLines(ProfileInfoFragment.this.getContext(), "rela.csv");
            relationDialog = DialogUtils.generateListDialog(ProfileInfoFragment.this.getContext(), Arrays.asList(relations), new EmotionItemClickListener(this, relations));
            // The check runs on the dialog just built, and each call replaces relationDialog with
            // a new dialog.
            if (!relationDialog.isShowing()) {
                relationDialog.show();
            }
        }

        final void onActionItemClick(int type) {
            // The type value is passed to the search screen as the "type" extra, and 1002 is the
            // request code.
            Intent intent = new Intent(getContext(), SearchTagInfoActivity.class);
            intent.putExtra("type", type);
            getActivity().startActivityForResult(intent, 1002);
        }

        private void bindInfoRow(TextView contentView, View container, String content, View.OnClickListener addListener) {
            // When content is present, any add icon left from an earlier bind is cleared and the
            // normal text color is restored.
            if (!TextUtils.isEmpty(content)) {
                contentView.setTextColor(getResources().getColor(R.color.gray_333333));
                container.setVisibility(View.VISIBLE);
                contentView.setText(content);
                contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                // The container is hidden first, then shown again only for one's own profile with
                // a listener, in which case the add text, icon and lighter color are applied.
                container.setVisibility(View.GONE);
                contentView.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                if (isSelf && addListener != null) {
                    container.setVisibility(View.VISIBLE);
                    contentView.setText("添加");
                    contentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_icon_add), null, null, null);
                    contentView.setTextColor(getResources().getColor(R.color.color_cccccc));
                    contentView.setOnClickListener(addListener);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size() + 1;
        }

        private View addInfoItem(int titleRes, String content, ViewGroup container, View.OnClickListener addListener) {
            // Inflated with no parent, so the item gets default layout params when the container
            // adds it.
            View item = inflater.inflate(R.layout.view_info_pro_item, null, false);
            TextView titleView = (TextView) item.findViewById(R.id.tv_title);
            TextView contentView = (TextView) item.findViewById(R.id.tv_content);
            TextView addView = (TextView) item.findViewById(R.id.tv_add);
            titleView.setText(titleRes);
            // Exactly one of the content view and the add view is visible; a null listener leaves
            // the add view visible but not clickable.
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.GONE);
            } else {
                addView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                addView.setOnClickListener(addListener);
            }
            container.addView(item);
            return item;
        }

        private View addTagSection(ViewGroup container, String title, List<String> tags, View.OnClickListener addListener) {
            // A null or empty list becomes a fresh empty list on one's own profile, so the section
            // appears holding only the add chip.
            if (tags == null || tags.size() == 0) {
                if (isSelf) {
                    tags = new ArrayList<>();
                } else {
                    return null;
                }
            }
            View item = inflater.inflate(R.layout.view_info_tag_pro_item, null, false);
            TextView titleView = (TextView) item.findViewById(R.id.tv_title);
            QdWrapView viewWrap = (QdWrapView) item.findViewById(R.id.view_wrap);
            viewWrap.setMargin(SystemUtils.dpToPx(container.getContext(), 10.0F));
            titleView.setText(title);
            for (int i = 0; i < tags.size(); ++i) {
                // Colors cycle through tagColors by index; for example, tag 8 uses 8 % 7 = 1, the
                // second drawable, and 7 matches the array length.
                viewWrap.addView(createTagView(tags.get(i), tagColors[i % 7], false));
            }
            if (isSelf) {
                // The add chip uses its own background instead of a palette color and gets the add
                // icon through the add flag.
                View v = createTagView("添加", R.drawable.home_button_add_normal, true);
                v.setOnClickListener(addListener);
                viewWrap.addView(v);
            }
            container.addView(item);
            return item;
        }

        private View createTagView(String tagText, int colorRes, boolean add) {
            View tagView = inflater.inflate(R.layout.view_info_pro_tag_min_item, null, false);
            TextView tv = (TextView) tagView.findViewById(R.id.tv_tag);
            // colorRes is used as a background drawable resource, not a color value.
            tagView.setBackgroundResource(colorRes);
            tv.setText(tagText);
            if (add) {
                tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_icon_add), null, null, null);
                tv.setTextColor(getResources().getColor(R.color.color_cccccc));
            }
            return tagView;
        }

        public class ProfileInfoViewHolder extends RecyclerView.ViewHolder {
            LinearLayout campusContainer;
            LinearLayout tagContainer;
            TextView addMotionView;
            TextView introView;
            LinearLayout emotionContainer;
            LinearLayout introContainer;


            View firstLine;
            View secondLine;

            public ProfileInfoViewHolder(ViewGroup parent) {
                super(inflater.inflate(R.layout.view_profile_info_item, parent, false));
                // Makes the single content row at least nearly screen-tall, even when it has few
                // fields.
                itemView.setMinimumHeight(itemMinHeight);
                campusContainer = (LinearLayout) itemView.findViewById(R.id.campus_container);
                tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
                addMotionView = (TextView) itemView.findViewById(R.id.tv_add_motion);
                introView = (TextView) itemView.findViewById(R.id.tv_intro);
                emotionContainer = (LinearLayout) itemView.findViewById(R.id.view_emotion);
                introContainer = (LinearLayout) itemView.findViewById(R.id.view_intro);

                firstLine = itemView.findViewById(R.id.view_first_line);
                secondLine = itemView.findViewById(R.id.view_second_line);

            }
        }
    }

    /**
     * Seven background drawables, indexed by tag position modulo 7 in addTagSection.
     */
    int[] tagColors = new int[]{
            R.drawable.tab_label_blue,
            R.drawable.tab_label_red,
            R.drawable.tab_label_yellow,
            R.drawable.tab_label_green,
            R.drawable.tab_label_green,
            R.drawable.tab_label_orange,
            R.drawable.tab_label_brown,
    };
}
