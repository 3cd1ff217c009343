/*
 * Backs a sectioned, selectable list of senders: recent senders under one heading, then buddies
 * sorted by name and grouped under the upper-case first character of their first name token, or
 * '#'. Rows are laid out as one header row per label followed by that label's senders, so a list
 * position maps to a sender by subtracting the header rows before it. buildLabels fills senders
 * and labels, getItemViewType and findLabelPosition turn a position into a header or sender row,
 * and getView binds either kind. Selection state lives on each sender's uischecked flag plus the
 * selectedSenders and selectedUids lists, and each change calls notifyDataSetChanged to rebind
 * rows.
 */
package com.lorvelix.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.entity.UGCLabel;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UGCSelectAdapter extends BaseAdapter {
    private static final String TAG = UGCSelectAdapter.class.getSimpleName();
    private SelectListener listener;
    protected List<UGCLabel> labels;
    /**
     * Recents first, then sorted buddies; this order must match the labels, because getItem
     * indexes this list by list position minus header rows.
     */
    public List<UGCSender> senders = new ArrayList<>();
    public List<UGCSender> selectedSenders = new LinkedList<>();
    public List<String> selectedUids = new LinkedList<>();
    /**
     * Maps a label's index character, as a string, to the list position of its header row;
     * getItemViewType writes it, so it holds only headers that method has visited.
     */
    protected Map<String, Integer> sectionIndexMap;
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.global_avatar_frame_xl)
            .showImageOnFail(R.drawable.global_avatar_frame_xl).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(6)).resetViewBeforeLoading(false).build();

    public Map<String, Integer> getSectionIndexMap() {
        return sectionIndexMap;
    }

    /**
     * persons become the buddies and recents the recents of buildLabels; with null persons nothing
     * is built, labels stays null and getCount returns 0.
     */
    public UGCSelectAdapter(List<UGCSender> recents, List<UGCSender> persons, SelectListener selectListener) {
        this.listener = selectListener;
        sectionIndexMap = new HashMap<String, Integer>();
        buildLabels(persons, recents);

    }

    /**
     * Takes buddies before recents, the reverse of the constructor's order; a null buddies list
     * leaves the previous labels and senders as they were, though the list is still notified.
     */
    public void refresh(List<UGCSender> buddies, List<UGCSender> recents) {
        buildLabels(buddies, recents);
        notifyDataSetChanged();
    }


    /**
     * Rebuilds senders and labels from scratch; buddies is sorted in place, so the caller's list
     * is reordered.
     */
    private void buildLabels(List<UGCSender> buddies, List<UGCSender> recents) {
        if (buddies != null) {
            this.sortSenders(buddies);
            if (labels != null) {
                labels.clear();
            } else {
                labels = new ArrayList<>();
            }
            senders.clear();
            if (recents != null) {
                senders.addAll(recents);
            }
            senders.addAll(buddies);

            // currentIndexChar holds the previous row's index; labelTag counts labels created so
            // far, so labelTag - 1 is the label currently being filled.
            char currentIndexChar = 'A';
            char thisIndexChar = 'A';
            boolean headTag = true;
            int labelTag = 0;
            for (int i = 0; i < senders.size(); i++) {
                UGCSender buddy = senders.get(i);
                // Every recent sender goes into label 0 with index '1', which holds only because
                // recents are added to senders before any buddy.
                if (buddy.uisrecent) {
                    if (headTag) {
                        UGCLabel label = new UGCLabel();
                        label.index = '1';
                        label.count = 1;
                        labels.add(label);
                        label.persons.add(buddy);
                        headTag = false;
                    } else {
                        labels.get(0).persons.add(buddy);
                        labels.get(0).count++;
                    }
                    // Leaving '1' as the previous index makes the first buddy open a new label,
                    // since a letter or '#' never equals '1'.
                    thisIndexChar = '1';
                    labelTag=1;

                } else {
                    String name = buddy.uname;
                    if (!TextUtils.isEmpty(name)) {
                        ArrayList<PinyinHelper.PinyinToken> list = PinyinHelper.getInstance().getTokens(name);

                        if (list.size() > 0) {
                            // The index is the first character of the first token's key,
                            // upper-cased; a first token keyed "bob" gives 'B'.
                            if (list.get(0).type == 2) {
                                thisIndexChar = list.get(0).target.toUpperCase().charAt(0);
                            } else {
                                thisIndexChar = list.get(0).source.toUpperCase().charAt(0);
                            }
                            LogUtils.log(TAG, i + " thisIndexChar = " + thisIndexChar + "name" + name);
                        } else {
                            thisIndexChar = '#';
                        }
                    } else {
                        thisIndexChar = '#';
                    }
                    // Digits, symbols and any other non-letter all share the '#' section.
                    if (Character.isLetter(thisIndexChar) == false) {
                        thisIndexChar = '#';
                    }

                    LogUtils.warn(TAG, i + " thisIndexChar = " + thisIndexChar + "currentIndexChar" + currentIndexChar);

                    // A new label starts on the first row or whenever the index differs from the
                    // previous row's; this relies on buddies being sorted, and an index that
                    // reappears after a different one opens a second label with the same index.
                    if (i == 0 || thisIndexChar != currentIndexChar) {
                        LogUtils.warn(TAG, "new");

                        UGCLabel label = new UGCLabel();
                        label.index = thisIndexChar;
                        label.count = 1;
                        labels.add(label);
                        label.persons.add(buddy);
                        labelTag++;
                    } else {
                        LogUtils.warn(TAG, "size" + labels.size());
                        // When this check fails, the sender stays in senders but is added to no
                        // label and counted in none.
                        if (labelTag <= labels.size()) {
                            LogUtils.warn(TAG, "add---");
                            labels.get(labelTag - 1).persons.add(buddy);
                            labels.get(labelTag - 1).count++;
                        }
                        thisIndexChar = currentIndexChar;
                    }
                }
                currentIndexChar = thisIndexChar;
            }
            // Drops header positions from the previous build before they are recorded again.
            sectionIndexMap.clear();
            // Fills sectionIndexMap as a side effect of getItemViewType
            for (int i = 0; i < getCount(); ) {
                int type = getItemViewType(i);
                switch (type) {
                    case 0:
                        i++;
                        continue;
                    case 1:
                        i++;
                        continue;
                    default:
                        i++;
                        continue;
                }
            }
        }
    }

    @Override
    public int getCount() {

        // One row per sender plus one header row per label.
        int count = 0;

        if (senders != null)
            count += senders.size();
        if (labels != null) {
            count += labels.size();
        }
        return count;
    }


    @Override
    public int getItemViewType(int postion) {

        if (labels != null) {
            // Headers sit at 0 and then 1 + count further on each time; with labels A (count 2)
            // and B (count 1), headers are at 0 and 3, so position 3 returns 0 and records "B" ->
            // 3, while 4 returns 1.
            int start = 0;
            for (int i = 0; start <= postion && i < labels.size(); i++) {
                if (start == postion) {
                    sectionIndexMap.put(String.valueOf(labels.get(i).index), postion);

                    return 0;
                }
                start += 1 + labels.get(i).count;
            }

        }

        // Any position that is not a header, including positions past the end, counts as a sender
        // row.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {

        // Subtracting the label index plus one removes the header rows up to and including this
        // sender's label; with headers at 0 and 3, position 4 lies in label 1, giving senders
        // index 4 - 1 - 1 = 2.
        Object object = null;
        int type = getItemViewType(position);

        switch (type) {
            case 1:
                int labelLocation = findLabelPosition(position);
                position = position - labelLocation - 1;
                object = senders.get(position);
                break;
            // Header rows have no item, so null is returned.
            case 0:
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the label whose header-plus-rows span contains the position, -1 when there are no
     * labels, and the last label for positions past the end.
     */
    public int findLabelPosition(int position) {
        int labelLocation = -1;
        if (labels != null && labels.size() != 0) {
            int start = 0;
            for (int i = 0; i < labels.size(); i++) {
                start += 1 + labels.get(i).count;
                if (position < start) {
                    labelLocation = i;
                    break;
                }
            }
            if (labelLocation == -1) {
                labelLocation = labels.size() - 1;
            }
        }
        return labelLocation;
    }

    /**
     * Returns -1 when the sender is the last row of no label, 1 when it is the last row of the
     * final label and 0 when it is last in an earlier label; the search stops at the first match.
     */
    private int checkLastInLabel(UGCSender buddy) {
        int position = -1;
        for (int i = 0; i < labels.size(); i++) {
            UGCLabel label = labels.get(i);
            int index = label.persons.indexOf(buddy);
            if (index >= 0 && index == label.count - 1) {
                if (i == labels.size() - 1) {
                    position = 1;
                } else {
                    position = 0;
                }
                break;
            }
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                view = getSectionView(position, convertView, parent);
                break;
            case 1:
                view = getSenderView(position, convertView, parent);
                break;
            default:
                break;

        }
        return view;
    }

    protected View getSenderView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ugc_select, parent, false);
            SelectViewHolder holder = new SelectViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.nick);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.checkView = (ImageView) view.findViewById(R.id.buddy_check);
            holder.dividerView = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        SelectViewHolder holder = (SelectViewHolder) view.getTag();
        UGCSender sender = (UGCSender) getItem(position);
        String name = sender.uname;
        holder.nameView.setText(name);
        // Only rows that are not last in their label show a divider, so none is drawn right before
        // the next header or at the end.
        int top = checkLastInLabel(sender);
        if (top == -1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        // Clears the recycled row's previous avatar before the new image is set or loaded.
        holder.avatarView.setImageDrawable(null);
        if (sender.utype == 1) {//group
            holder.avatarView.setImageResource(R.drawable.usend_group);
        } else {
            ImageUtils.displayAvatar(holder.avatarView, null, sender.uicon);
        }
        // Checked senders get the selected icon and a tinted background; the else branch resets
        // both because rows are recycled.
        if (sender.uischecked) {
            holder.checkView.setImageResource(R.drawable.camera_send_sel);
            view.setBackgroundColor(view.getResources().getColor(R.color.color_fbfbfb));
        } else {
            holder.checkView.setImageResource(R.drawable.camera_send_unselected);
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        if (sender.disable) {
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_b6b6b6));
            holder.checkView.setEnabled(false);
        } else {
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_333333));
            holder.checkView.setEnabled(true);
            // A selected sender that is not disabled gets its own icon and a disabled check view,
            // overriding the checked icon set above.
            if (sender.selected) {
                holder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_333333));
                holder.checkView.setImageResource(R.drawable.usend_item_selected);
                holder.checkView.setEnabled(false);
            }
        }

        // Enabled rows that are not selected toggle selection, disabled ones open the limit
        // dialog, and selected rows get a null listener, which also clears one left on a recycled
        // row.
        if (!sender.selected) {
            if (!sender.disable) {
                view.setOnClickListener(new ItemClickListener(this, sender));
            } else {
                view.setOnClickListener(new LimitClickListener(this, parent));
            }
        } else {
            view.setOnClickListener(null);
        }
        return view;
    }


    public static class SelectViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public ImageView checkView;
        public View dividerView;
    }


    public interface SelectListener {
        public void onSenderSelected(UGCSender person);

        public void onSenderDeselected(UGCSender person);
    }

    /**
     * Checks every sender with the same uid, since one person can appear among both recents and
     * buddies; the uid and person are appended on each call without checking whether they are
     * already present.
     */
    public void selectSender(final UGCSender person) {
        for (int i = 0; i < senders.size(); i++) {
            UGCSender cur = senders.get(i);
            if (cur.uid.equals(person.uid)) {
                cur.uischecked = true;
            }
        }
        selectedUids.add(person.uid);
        selectedSenders.add(person);
        if (listener != null) {
            listener.onSenderDeselected(person);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first matching uid from selectedUids but unchecks every matching sender; a
     * sender is removed from selectedSenders, and the listener called, only when that list
     * contains it.
     */
    public void deselectSender(final UGCSender person) {
        selectedUids.remove(person.uid);
        for (int i = 0; i < senders.size(); i++) {
            UGCSender cur = senders.get(i);
            if (cur.uid.equals(person.uid)) {
                cur.uischecked = false;
                if (selectedSenders.contains(cur)) {
                    selectedSenders.remove(cur);
                    if (listener != null) {
                        listener.onSenderSelected(cur);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    @SuppressLint("NewApi")
    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        View view;
        // The header text comes from the label containing this position; index '1' marks the
        // recents label and is shown as a fixed heading instead of the digit.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ugc_select_section, parent, false);
        } else {
            view = convertView;
        }
        TextView nameView = (TextView) view.findViewById(R.id.section_name);
        int index = findLabelPosition(position);
        String name = String.valueOf(labels.get(index).index);
        if (name.equals("1")) {
            nameView.setText("经常联系");
        } else {
            nameView.setText(name);
        }

        return view;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Sorts the given list in place with SenderComparator.
     */
    public void sortSenders(List<UGCSender> recents) {
        Collections.sort(recents, new SenderComparator(this));
    }

    /**
     * Package-visible so DismissClickListener can close it; null until the first showLimitDialog
     * call.
     */
    Dialog limitDialog;

    public void showLimitDialog(Context context) {
        // Built once and reused, so it keeps the context of the first call; a click while it is
        // already showing does nothing.
        if (limitDialog == null) {
            limitDialog = DialogUtils.generateDialog(context, R.string.msg_detail_select_buddy_limit, new DismissClickListener(this));
        }
        if (!(limitDialog.isShowing())) {
            limitDialog.show();
        }
    }

}
