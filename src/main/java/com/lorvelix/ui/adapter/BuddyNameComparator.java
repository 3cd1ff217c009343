package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class BuddyNameComparator implements Comparator {
	final BuddyListAdapter adapter;
	
	/**
	 * An empty name sorts before a non-empty one (the else branch returns -1); two empty names are
	 * equal.
	 */
	public int compareSenders(UGCSender ugcsender, UGCSender ugcsender1) {
		String s = ugcsender.uname;
		String s1 = ugcsender1.uname;
		if (!TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
			if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(s1))
				return 1;
			if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1))
				return 0;
			// A leading space is compared as "#".
			if (s.charAt(0) == ' ')
				s = "#";
			if (s1.charAt(0) == ' ')
				s1 = "#";
			ArrayList<PinyinHelper.PinyinToken> l_pinyintokens = PinyinHelper.getInstance().toPinyinTokens(s);
			ArrayList<PinyinHelper.PinyinToken> a_pinyintokens = PinyinHelper.getInstance().toPinyinTokens(s1);
			int i = Math.min(l_pinyintokens.size(), a_pinyintokens.size());
			for (int j = 0; j < i; j++) {
				String s2;
				if (l_pinyintokens.get(j).type == 2)
					s2 = l_pinyintokens.get(j).initials.toUpperCase();
				else
					s2 = l_pinyintokens.get(j).pinyin.toUpperCase();
				String s3;
				if (a_pinyintokens.get(j).type == 2)
					s3 = a_pinyintokens.get(j).initials.toUpperCase();
				else
					s3 = a_pinyintokens.get(j).pinyin.toUpperCase();
				if (s2 != null && s3 != null && s2.length() > 0 && s3.length() > 0) {
					// Type 1 tokens not starting with a Chinese char sort after the others; two
					// such tokens compare as text.
					if (l_pinyintokens.get(j).type == 1 && !CharClassUtil.isChineseChar(s2.charAt(0))
							&& a_pinyintokens.get(j).type == 1 && !CharClassUtil.isChineseChar(s3.charAt(0)))
						return s2.compareTo(s3);
					if (l_pinyintokens.get(j).type == 1 && !CharClassUtil.isChineseChar(s2.charAt(0)))
						return 1;
					if (a_pinyintokens.get(j).type == 1 && !CharClassUtil.isChineseChar(s3.charAt(0)))
						return -1;
				}
				if (s2.compareTo(s3) != 0)
					return s2.compareTo(s3);
			}

			// When all shared tokens match, the name with fewer tokens comes first.
			if (l_pinyintokens.size() < a_pinyintokens.size())
				return -1;
			return l_pinyintokens.size() <= a_pinyintokens.size() ? 0 : 1;
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareSenders((UGCSender) obj, (UGCSender) obj1);
	}

	BuddyNameComparator(BuddyListAdapter buddylistadapter) {
		super();
		this.adapter = buddylistadapter;
	}
}
