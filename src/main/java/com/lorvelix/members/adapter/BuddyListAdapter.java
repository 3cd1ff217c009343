/*
 * Shows users grouped under one-letter headers. notifyDataSetChanged rebuilds the groups: it sorts
 * users with NameComparator, opens a BuddyLabel each time a user's letter differs from the
 * previous user's, and records header positions in indexMap. List positions interleave headers
 * (type 0) and users (type 1). For sections A with 2 users and B with 1, positions 0 and 3 are
 * headers, and 1, 2 and 4 are users. setUsers alone does not rebuild the sections, so it must be
 * followed by notifyDataSetChanged.
 */
package com.lorvelix.members.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.BuddyLabel;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuddyListAdapter extends BaseAdapter {
    private final static String TAG = BuddyListAdapter.class.getSimpleName();
    protected Context context;
    protected List<UserInfo> users;
    protected List<BuddyLabel> sections;
    /**
     * Maps each header letter, as a one-character string, to that header's position. buildSections
     * clears it, and getItemViewType adds to it whenever it meets a header.
     */
    protected Map<String, Integer> indexMap;
    /**
     * Set by PersonSelectListener to the user whose camera button was tapped last.
     */
    public UserInfo selectedUser;

    private static class ItemViewHolder{
        public TextView nameView;
        public ImageView avatarView;
        public View bottomLine;
        public ImageView cameraButton;
    }
    public BuddyListAdapter(Context context) {
        users = new ArrayList<UserInfo>();
        this.context = context;
        indexMap = new HashMap<String, Integer>();
    }

    /**
     * Returns the live map, whose contents change on each rebuild.
     */
    public Map<String, Integer> getIndexMap() {
        return indexMap;
    }

    /**
     * Only the user list changes here. The sections and indexMap stay as they were until
     * notifyDataSetChanged calls buildSections.
     */
    public void setUsers(List<UserInfo> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    /**
     * Clears indexMap and sections and rebuilds them from the sorted users. With no users, both
     * stay empty and getCount is 0.
     */
    private void buildSections() {
        indexMap.clear();
        if(sections != null) {
            sections.clear();
        }
        if(!users.isEmpty()){
            Collections.sort(users, new NameComparator(this));

            if(sections == null) {
                sections = new ArrayList<BuddyLabel>();
            }

            int sectionIndex = -1;
            // mLastCode starts at 'A', but the i == 0 test still opens a section for the first
            // user, even when that user's letter is A.
            char mLastCode = 'A';
            for (int i = 0; i < users.size(); i++) {
                UserInfo info = users.get(i);
                String nickName = info.name;
                if (TextUtils.isEmpty(nickName))
                    nickName = info.name;
                char code;
                if (!TextUtils.isEmpty(nickName)) {
                    ArrayList<PinyinHelper.PinyinToken> listPinyin = PinyinHelper.getInstance().toTokens(nickName);
                    // The trailing else belongs to this size check, so an empty token list gives
                    // '#'. A type 2 token uses its initials, any other its pinyin, and only the
                    // first character, upper-cased, is kept.
                    if (listPinyin.size() > 0)
                        if (listPinyin.get(0).type == 2) {
                            String initials = listPinyin.get(0).initials.toUpperCase();
                            code = initials.charAt(0);
                        } else {
                            String pinyin = listPinyin.get(0).pinyin.toUpperCase();
                            code = pinyin.charAt(0);
                        }
                    else
                        code = '#';
                } else {
                    code = '#';
                }

                // Any code that is not a letter, such as a digit, falls into the '#' section.
                if (!Character.isLetter(code)) {
                    code = '#';
                }

                if (i == 0 || code != mLastCode) {
                    BuddyLabel label = new BuddyLabel();
                    label.index = code;
                    label.count = 1;
                    label.persons.add(info);
                    sections.add(label);
                    mLastCode = code;
                    sectionIndex++;
                } else {
                    sections.get(sectionIndex).persons.add(info);
                    sections.get(sectionIndex).count++;
                }
            }
            // fills indexMap with the positions of the section headers
            for(int i = 0; i < getCount(); i++) {
                // getCount now includes the new sections, so every header position is visited.
                getItemViewType(i);
            }
        }
    }

    @Override
    public int getCount() {
        // One row per user plus one header per section, so 3 users in 2 sections give 5. Before
        // the first rebuild, sections is null and only users are counted.
        int n = users.size();
        n = n + (sections == null ? 0 : sections.size());
        return n;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // mark head
        if(sections != null){
            // val steps through header positions. After each section the loop adds that section's
            // count and then one more in val++. For sections of 2 and 1, val is 0 and then 3, so
            // only positions 0 and 3 return 0.
            for(int i = 0, val = 0; val <= position && i < sections.size(); val++, i++) {
                if(val == position){
                    // Recording here means indexMap is also filled when the list asks for header
                    // rows, not only during buildSections.
                    indexMap.put(String.valueOf(sections.get(i).index), position);
                    return 0;
                }
                val += sections.get(i).count;
            }
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        int what = getItemViewType(position);
        switch (what) {
            case 1: {
                // A user's index is its position minus the headers up to and including its own.
                // For sections A(2) and B(1), position 4 is in section 1, so this returns
                // users.get(4 - 1 - 1), the third user. With no sections, the index is -1 and the
                // position maps directly to users. Header rows return null.
                int index = getSectionIndex(position);
                return users.get(position - index - 1);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Steps past the header first. For each section, it checks whether the remaining offset falls
     * within its users, and otherwise subtracts them and one more for the next header. At a header
     * position the offset reaches -1, which picks that section: position 3 gives 2, then 0, then
     * -1 < 1, so 1. Positions past the end clamp to the last section.
     */
    public int getSectionIndex(int position) {
        if (sections == null || sections.size() == 0)
            return -1;
        int i;
        for (i = 0, position--; i < sections.size(); position--, i++) {
            if (position < sections.get(i).count)
                break;
            position -= sections.get(i).count;
        }
        if (i == sections.size())
            i = sections.size() - 1;
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int what = getItemViewType(position);
        LogUtils.log(TAG, "position >>> " + position + ":viewType >>> " + what);
        View view = null;
        switch (what) {
            case 0:
                view = getSectionView(position, convertView, parent);
                break;
            case 1:
                view = getItemView(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // With two view types, the list hands back only views that this method built for user
        // rows, so the tag holds an ItemViewHolder.
        if(convertView == null){
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.new_buddy_list_item, null);
            holder = new ItemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nick);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.cameraButton = (ImageView) convertView.findViewById(R.id.chat_camera_btn);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        LogUtils.log(TAG, "position >>> " + position);
        // getItem returns null only for header positions, and getView never sends those here.
        UserInfo person = (UserInfo) getItem(position);
        LogUtils.log(TAG, "person >>> " + person.jid + ":" + person.name);

        // An empty or null name shows the fixed text "dd" instead.
        holder.nameView.setText(TextUtils.isEmpty(person.name) ? "dd" : person.name);
        ImageUtils.displayAvatar(holder.avatarView, person.gender, person.avatar);
        // Both listeners are replaced on every bind, so a recycled row acts for the user it shows
        // now.
        convertView.setOnClickListener(new ItemClickListener(this, person));
        holder.cameraButton.setVisibility(View.VISIBLE);
        holder.cameraButton.setOnClickListener(new PersonSelectListener(this, person));
        holder.bottomLine.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Header rows keep no holder and look up the text view on each bind. The title is the letter
     * of the section found by getSectionIndex.
     */
    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.buddy_section, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.section_name);
        char title = sections.get(getSectionIndex(position)).index;
        textView.setText(String.valueOf(title));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The sections must be rebuilt before the list redraws, because getCount, getItemViewType
        // and getItem all read them.
        buildSections();
        super.notifyDataSetChanged();
    }

}
