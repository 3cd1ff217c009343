/*
 * Shows contacts in sections by first letter, with recent-chat contacts first under a section
 * labelled "最近聊天". buildSections, called through refresh(true), moves recent senders to the front,
 * sorts the rest with BuddyNameComparator, and groups them into UGCLabel entries. It then rewrites
 * senders and sortedSenders in section order. Each label takes one header row plus count person
 * rows, and getItemViewType, getSectionIndex and getItem all walk these counts to map a list
 * position. Row taps go to BuddyCheckListener, which updates checkedUids, checkedSenders and each
 * sender's uischecked flag.
 */
package com.lorvelix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.entity.UGCLabel;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BuddyListAdapter extends BaseAdapter {
	private final static String TAG = BuddyListAdapter.class.getSimpleName();
	/**
	 * Input list; after buildSections it holds every person in section order, and getCount adds
	 * its size to the label count.
	 */
	protected List<UGCSender> senders;
	/**
	 * buildSections clears this list, so it has to be assigned before refresh(true).
	 */
	protected List<UGCSender> sortedSenders;
	// 按照首字母分
	protected List<UGCLabel> labels;
	// 记录各个index在哪个位置
	protected Map<String, Integer> indexPositions;
	protected Context context;

	// ////////////////////////////////////////////////////选中的（uid,name）/////////////////////////////////////////////////////
	// 选中的uid
	public List<String> checkedUids;
	/**
	 * BuddyCheckListener keeps at most one entry per uname here.
	 */
	public List<UGCSender> checkedSenders;
	/**
	 * When null, BuddyCheckListener sends no messages.
	 */
	Handler handler;

	public Map<String, Integer> getIndexPositions() {
		return indexPositions;
	}

	/**
	 * get sections from senders
	 */
	private void buildSections() {
		if (senders != null) {
			sortedSenders.clear();
			for (int i = 0; i < senders.size(); i++) {
				// The i-- after remove makes the element that shifts into slot i get checked too.
				if (senders.get(i).uisrecent) {
					sortedSenders.add(senders.get(i));
					senders.remove(i--);
				}
			}
			sortSenders(senders);

			if (labels != null) {
				labels.clear();
			} else {
				labels = new ArrayList<UGCLabel>();
			}
			// Recent-chat senders never advance labelIdx. Starting at 0 when recent senders exist
			// allows for their label at index 0, and -1 makes the first letter label index 0.
			int labelIdx = sortedSenders.isEmpty() ? -1 : 0;

			// Appends the sorted non-recent senders after the recent ones.
			for (int i = 0; i < senders.size(); ++i) {
				sortedSenders.add(senders.get(i));
			}
			senders.clear();


			char beforeIndex = 'A';
			char label = 'A';
			boolean CJK = true;
			for (int i = 0; i < sortedSenders.size(); ++i) {
				UGCSender sender = sortedSenders.get(i);
				if (sender.uisrecent) {
					// The first recent sender creates the '1' label; later recent senders join
					// labels.get(0).
					if (CJK) {
						UGCLabel labelTemp = new UGCLabel();
						labelTemp.index = '1';
						labelTemp.count = 1;
						labels.add(labelTemp);
						labelTemp.persons.add(sender);
						CJK = false;
					} else {
						labels.get(0).persons.add(sender);
						labels.get(0).count++;
					}
				} else {
					String name = sender.uname;
					if (!TextUtils.isEmpty(name)) {
						List<PinyinHelper.PinyinToken> pinyin = PinyinHelper.getInstance().toPinyinTokens(name);
						if (pinyin.size() > 0) {
							// Type 2 tokens use their initials, other tokens their pinyin; an
							// empty name or a name with no tokens gets 'A', and a non-letter
							// becomes '#'.
							if (pinyin.get(0).type == 2) {
								label = pinyin.get(0).initials.toUpperCase().charAt(0);
							} else {
								label = pinyin.get(0).pinyin.toUpperCase().charAt(0);
							}
						} else {
							label = 'A';
						}
					} else {
						label = 'A';
					}
					if (!Character.isLetter(label)) {
						label = '#';
					}
					// beforeIndex starts at 'A' and recent senders never change it, so a first
					// contact starting with A would otherwise join the recent label (or read
					// labels.get(-1) when there is none); the 'A' clause opens its own section.
					if ((label == 'A' && (labelIdx == -1 || labels.get(labelIdx).index == '1')) || label != beforeIndex) {
						UGCLabel labelTemp = new UGCLabel();
						labelTemp.index = label;
						labelTemp.count = 1;
						labels.add(labelTemp);
						labelTemp.persons.add(sender);
						labelIdx++;
					} else {
						if (labelIdx < labels.size()) {
							labels.get(labelIdx).persons.add(sender);
							labels.get(labelIdx).count++;
						}
						label = beforeIndex;
					}
				}
				beforeIndex = label;
			}
			// Rebuilds both lists from labels, so person order matches the header layout and
			// senders now includes the recent senders.
			sortedSenders.clear();
			for (int i = 0; i < labels.size(); i++) {
				for (int j = 0; j < labels.get(i).persons.size(); j++) {
					sortedSenders.add(labels.get(i).persons.get(j));
					senders.add(labels.get(i).persons.get(j));
				}
			}

			// 记录各个section的位置到indexPositions
			if (indexPositions != null) {
				indexPositions.clear();
			}
			// Called only for its side effect: each header position is stored in indexPositions,
			// e.g. labels with counts 2 and 3 put headers at 0 and 3.
			for (int i = 0; i < getCount(); ++i) {
				getItemViewType(i);
			}
		}
	}

	@Override
	public int getCount() {
		int sizeA = ((senders == null) ? 0 : senders.size());
		int sizeB = ((labels == null) ? 0 : labels.size());
		// E.g. two labels holding 2 and 3 people give 5 + 2 = 7 rows.
		return sizeA + sizeB;
	}

	@Override
	public int getItemViewType(int position) {
		if (labels == null) {
			return 1;
		}
		int labelIdx = 0;
		int pos = 0;
		// pos is the header row of labels[labelIdx], and the next header is at pos + count + 1;
		// with counts 2 and 3, position 4 passes 0 and 3, stops at 7, and is a person.
		while (pos <= position && labelIdx < labels.size()) {
			if (pos == position) {
				indexPositions.put(String.valueOf(labels.get(labelIdx).index), position);
				return 0; // section view
			}
			pos += labels.get(labelIdx).count + 1;
			labelIdx++;
		}
		return 1; // person view
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public Object getItem(int position) {
		switch (getItemViewType(position)) {
		case 0:
			return null;
		case 1:
			int idx = getSectionIndex(position);
			// Subtracts the headers up to and including its own; e.g. position 4 in section 1
			// gives 4 - 1 - 1 = 2, the first person after two recent ones.
			int person = position - idx - 1;
			return sortedSenders.get(person);
		default:
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSectionIndex(int position) {
		if (labels == null || labels.size() == 0) {
			return -1;
		}
		int idx = -1;
		int tmp = 0;
		// Positions past the last label fall back to the last index; with no labels the result is
		// -1.
		for (int i = 0; i < labels.size(); i++) {
			tmp += (labels.get(i).count + 1);
			if (position < tmp) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			idx = labels.size() - 1;
		}
		return idx;
	}

	/**
	 * Returns 1 for the last person of the final label, 0 for the last person of any other label,
	 * and -1 otherwise.
	 */
	private int checkLastInSection(UGCSender sender) {
		int idx = -1; // not found
		for (int i = 0; i < labels.size(); i++) {
			UGCLabel label = labels.get(i);
			int lastone = label.persons.indexOf(sender);
			if (lastone >= 0 && lastone == label.count - 1) {
				if (i == labels.size() - 1) {
					idx = 1; // last one
				} else {
					idx = 0; // last one in section
				}
				break;
			}
		}
		return idx;
	}

	/**
	 * Returns the label whose first person equals the sender, or -1; getPersonView uses this to
	 * show the top line.
	 */
	private int findSectionOf(UGCSender sender) {
		int idx = -1;
		for (int i = 0; i < labels.size(); i++) {
			int firstOne = labels.get(i).persons.indexOf(sender);
			if (firstOne == 0) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			return getSectionView(position, convertView, parent);
		case 1:
			return getPersonView(position, convertView, parent);
		default:
			return null;
		}
	}

	protected View getPersonView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.transit_msg_list_item, null);
			holder = new ViewHolder();
			holder.nickText = (TextView) convertView.findViewById(R.id.nick);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.checkBox = (CheckedTextView) convertView.findViewById(R.id.buddy_check);
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.avatarFrame = (FrameLayout) convertView.findViewById(R.id.avatar_frame);
			holder.groupAvatar = (GroupAvaterView) convertView.findViewById(R.id.group_avater);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UGCSender sender = (UGCSender) getItem(position);
		String name = sender.uname;
		holder.nickText.setText(name);
		holder.avatarFrame.setVisibility(View.VISIBLE);
		holder.groupAvatar.setVisibility(View.GONE);

		if (findSectionOf(sender) >= 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		// Inner rows get a divider, and the last row of a section gets the bottom line.
		if (checkLastInSection(sender) == -1) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		// For utype 1, avatarFrame becomes INVISIBLE, so it keeps its space while the group avatar
		// is shown.
		if (sender.utype == 1) {
			holder.avatarFrame.setVisibility(View.INVISIBLE);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.displayAvatar(sender.uicon, 0);
		} else {
			ImageUtils.displayAvatar(holder.avatarView, null, sender.uicon);
		}

		// ////////////////////////////////////////////////////选中的（uid）/////////////////////////////////////////////////////
		convertView.setOnClickListener(new BuddyCheckListener(this, sender));

		if (sender.uischecked) {
			holder.checkBox.setChecked(true);
			// The badge is the uid's index in checkedUids plus one, so numbers follow the order in
			// which rows were checked.
			holder.checkBox.setText((checkedUids.indexOf(sender.uid) + 1) + "");
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setText("");
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	protected View getSectionView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.buddy_section, null);
			convertView.setBackgroundResource(R.drawable.global_sort_bg_w);
		}
		TextView label = (TextView) convertView.findViewById(R.id.section_name);
		String sectionName = String.valueOf(labels.get(getSectionIndex(position)).index);
		// Label '1' is the recent-chat section; other labels show their letter.
		if (sectionName.equals("1")) {
			label.setText("最近聊天");
		} else {
			label.setText(sectionName);
		}
		return convertView;
	}

	public void refresh(boolean buildSection) {
		if (buildSection) {
			buildSections();
		}
		this.notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView nickText;
		public ImageView avatarView;
		public CheckedTextView checkBox;

		public View topLine;
		public View divider;
		public View bottomLine;
		FrameLayout avatarFrame; // 头像
		GroupAvaterView groupAvatar; // 群组头像
	}

	public void sortSenders(List<UGCSender> senders) {
		Collections.sort(senders, new BuddyNameComparator(this));
	}
}
