/*
 * Lets the user add one entry to their profile, with the kind chosen by the "type" extra: liked
 * brands (1001, the default), high school (1000), liked stars (1002), hobbies (1003) or display
 * name (1004). onCreate reads the extras, sets the title and buttons for that type, requests the
 * current user's detail, and wires up the search box and the list. The OK button sends the typed
 * text through saveTag, which edits userDetail and resubmits it whole. In name mode the top-right
 * save button sends the text through saveName instead.
 */
package com.lorvelix.members.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.StringUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTagInfoActivity extends QDActivity implements View.OnClickListener {
    private static final String LOG_TAG = SearchTagInfoActivity.class.getSimpleName();
    @AndroidView(R.id.et_search)
    private EditText searchInput;
    @AndroidView(R.id.actionbar_title)
    private TextView titleText;
    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.view_list)
    private ListView tagList;
    @AndroidView(R.id.btn_cancel)
    private TextView cancelButton;
    @AndroidView(R.id.btn_ok)
    private TextView okButton;
    @AndroidView(R.id.right_tv_btn)
    TextView rightButton;
    @AndroidView(R.id.view_bottom)
    private View bottomBar;

    /**
     * The kind of entry being edited, from the "type" extra (default 1001). onCreate, initViews
     * and saveTag all branch on it. It stays 0 when there is no intent, which selects the hobbies
     * title.
     */
    int pickType;

    /**
     * The starting text from the "hidetext" extra. It is prefilled into the search box in
     * high-school mode (only if non-empty) and in name mode.
     */
    String hideText;
    SearchTagInfoActivity.TagAdapter tagAdapter;
    /**
     * Created on the first non-empty search and reused for later ones.
     */
    private AccountRequest tagRequest;
    /**
     * The current user's profile detail, which saveTag edits and resubmits. While it is null,
     * saveTag does nothing, not even showing the progress dialog.
     */
    UserDetail userDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_info);
        // Fills the @AndroidView fields from the inflated layout. It must follow setContentView
        // and come before any code below that touches those views.
        AndroidAutowire.autowire(this, getClass());
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        // Extras are read before initViews because initViews branches on pickType and uses
        // hideText. Prefilled text is set before the text watcher is attached, so it does not
        // trigger a search.
        if (getIntent() != null) {
            pickType = getIntent().getIntExtra("type", 1001);
            hideText = getIntent().getStringExtra("hidetext");
            LogUtils.log(LOG_TAG, "hideText >>> " + hideText);
            if (pickType == 1000) {
                if (!TextUtils.isEmpty(hideText)) {
                    searchInput.setText(hideText);
                    // Puts the cursor after the prefilled text, e.g. at index 5 for a
                    // five-character school name.
                    searchInput.setSelection(hideText.length());
                }
            }
        }
        initViews();
        searchInput.addTextChangedListener(new SearchTagTextWatcher(this));
        tagAdapter = new TagAdapter(SearchTagInfoActivity.this);
        tagList.setAdapter(tagAdapter);
        // The adapter is already attached when this request for the current user's detail is sent
        // with SearchTagDetailCallback.
        loadUserTags();
        tagList.setOnItemClickListener(new SearchTagItemClickListener(this));
    }

    private void loadUserTags() {
        UserRequest userRequest = new UserRequest();
        userRequest.getUserDetail(UserSession.getCurrentUser().jid, new SearchTagDetailCallback(this));
    }

    /**
     * Empty or null keywords are ignored. Any other keyword sends a campus list query with
     * CampusTagsCallback, and every call sends a new request.
     */
    final void searchTag(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (tagRequest == null)
                tagRequest = new AccountRequest();
            tagRequest.getCampusList(keyword, 1, new CampusTagsCallback(this));
        }
    }

    private void initViews() {
        backButton.setImageResource(R.drawable.campus_title_back_btn_selector);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Any type other than 1000, 1001, 1002 and 1004 falls through to the hobbies title,
        // including 1003 and the 0 left by a missing intent.
        if (pickType == 1001) {
            titleText.setText("添加你喜欢的品牌");
        } else if (pickType == 1000) {
            titleText.setText("高中");
            okButton.setText(R.string.save);
        } else if (pickType == 1002) {
            titleText.setText("添加你喜欢的明星");
        } else if (pickType == 1004) {
            // Name mode swaps the bottom bar for the top-right save button. It shows hideText even
            // when that is null, and the button starts disabled.
            titleText.setText("修改姓名");
            rightButton.setText(R.string.save);
            rightButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            rightButton.setOnClickListener(this);
            searchInput.setText(hideText);
            rightButton.setEnabled(false);
        } else {
            titleText.setText("添加你喜欢的爱好");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                saveTag(searchInput.getText().toString());
                break;
            case R.id.actionbar_back:
                finish();
                break;
            // Only name mode makes this button visible and gives it this click listener.
            case R.id.right_tv_btn:
                saveName(searchInput.getText().toString());
            default:
                break;
        }
    }

    /**
     * Blank names are ignored. Otherwise a progress dialog is shown and a UserInfo holding only
     * the name is sent, with TagSubmitCallback receiving the reply along with the name.
     */
    private void saveName(String name) {
        if (!StringUtils.isEmptyOrNull(name)) {
            UserInfo info = new UserInfo();
            info.name = name;
            showProgressDialog(R.string.handle_loading);
            new UserRequest().updateUserInfo(info, new TagSubmitCallback(this, name));
        }
    }

    /**
     * Applies the tag to userDetail by type and submits the whole detail. List types create a
     * missing list first, and an empty or repeated tag is still appended: ["a"] plus "a" gives
     * ["a","a"]. High school replaces the old value. Any other type, 1004 included, submits the
     * detail unchanged.
     */
    final void saveTag(String tag) {
        if (userDetail != null) {
            if (pickType == 1001) {
                if (userDetail.like_brand != null) {
                    userDetail.like_brand.add(tag);
                } else {
                    userDetail.like_brand = new ArrayList<>();
                    userDetail.like_brand.add(tag);
                }
            } else if (pickType == 1002) {
                if (userDetail.like_superstar != null) {
                    userDetail.like_superstar.add(tag);
                } else {
                    userDetail.like_superstar = new ArrayList<>();
                    userDetail.like_superstar.add(tag);
                }
            } else if (pickType == 1000) {
                userDetail.highschool = tag;
            } else if (pickType == 1003) {
                if (userDetail.hobbies != null) {
                    userDetail.hobbies.add(tag);
                } else {
                    userDetail.hobbies = new ArrayList<>();
                    userDetail.hobbies.add(tag);
                }
            }
            // The dialog appears only when a request is about to be sent, and
            // TagSubmitResultCallback gets the reply together with the tag.
            showProgressDialog(R.string.handle_loading);
            new UserRequest().updateUserDetail(userDetail, new TagSubmitResultCallback(this, tag));
        }
    }

    /**
     * A list adapter over plain strings; each row shows its string in the left text view only.
     */
    public class TagAdapter extends BaseAdapter {
        private Context context;
        private List<String> tags = new ArrayList<>();

        public TagAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        /**
         * Replaces the rows with a copy of the contents of items and redraws, so later changes to
         * items do not affect the adapter.
         */
        public void setTags(List<String> items) {
            tags.clear();
            tags.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_search_tag_info_item, parent, false);
            }
            // The holder is kept in the row's tag, so a recycled row skips the findViewById
            // lookups.
            if (convertView.getTag() == null) {
                holder = new TagViewHolder();
                holder.leftText = (TextView) convertView.findViewById(R.id.tv_left);
                holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
                convertView.setTag(holder);
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }
            String item = tags.get(position);
            holder.leftText.setText(item);
            return convertView;
        }

        class TagViewHolder {
            TextView leftText;
            TextView rightText;
        }
    }
}
