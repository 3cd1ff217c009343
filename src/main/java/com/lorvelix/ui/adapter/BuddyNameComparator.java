/*
 * Orders contacts by name for BuddyListAdapter.sortSenders, comparing the names token by token
 * through PinyinHelper keys. Empty names sort before all others. A name starting with a space is
 * compared as "#". A token's key is its upper-cased initials when its type is 2, and its
 * upper-cased pinyin otherwise. Type 1 tokens whose key does not start with a Chinese character
 * compare only with each other, and they sort after other tokens. When all shared tokens are
 * equal, the name with fewer tokens comes first.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class BuddyNameComparator implements Comparator {
	final BuddyListAdapter adapter;
	
	public int compareSenders(UGCSender lhs, UGCSender rhs) {
		String lhsName = lhs.uname;
		String rhsName = rhs.uname;
		// Empty-name cases: lhs empty and rhs not gives -1, lhs set and rhs empty gives 1, both
		// empty give 0.
		if (!TextUtils.isEmpty(lhsName) || TextUtils.isEmpty(rhsName)) {
			if (!TextUtils.isEmpty(lhsName) && TextUtils.isEmpty(rhsName))
				return 1;
			if (TextUtils.isEmpty(lhsName) && TextUtils.isEmpty(rhsName))
				return 0;
			// The whole name is replaced by "#", not just its first character.
			if (lhsName.charAt(0) == ' ')
				lhsName = "#";
			if (rhsName.charAt(0) == ' ')
				rhsName = "#";
			ArrayList<PinyinHelper.PinyinToken> lhsTokens = PinyinHelper.getInstance().toPinyinTokens(lhsName);
			ArrayList<PinyinHelper.PinyinToken> rhsTokens = PinyinHelper.getInstance().toPinyinTokens(rhsName);
			int i = Math.min(lhsTokens.size(), rhsTokens.size());
			for (int j = 0; j < i; j++) {
				String lhsKey;
				if (lhsTokens.get(j).type == 2)
					lhsKey = lhsTokens.get(j).initials.toUpperCase();
				else
					lhsKey = lhsTokens.get(j).pinyin.toUpperCase();
				String rhsKey;
				if (rhsTokens.get(j).type == 2)
					rhsKey = rhsTokens.get(j).initials.toUpperCase();
				else
					rhsKey = rhsTokens.get(j).pinyin.toUpperCase();
				if (lhsKey != null && rhsKey != null && lhsKey.length() > 0 && rhsKey.length() > 0) {
					// Two non-Chinese type 1 keys compare as plain strings; if only one side is
					// such a key, that side sorts after the other.
					if (lhsTokens.get(j).type == 1 && !CharClassUtil.isChineseChar(lhsKey.charAt(0))
							&& rhsTokens.get(j).type == 1 && !CharClassUtil.isChineseChar(rhsKey.charAt(0)))
						return lhsKey.compareTo(rhsKey);
					if (lhsTokens.get(j).type == 1 && !CharClassUtil.isChineseChar(lhsKey.charAt(0)))
						return 1;
					if (rhsTokens.get(j).type == 1 && !CharClassUtil.isChineseChar(rhsKey.charAt(0)))
						return -1;
				}
				if (lhsKey.compareTo(rhsKey) != 0)
					return lhsKey.compareTo(rhsKey);
			}

			// All shared tokens are equal here, so the shorter token list sorts first.
			if (lhsTokens.size() < rhsTokens.size())
				return -1;
			return lhsTokens.size() <= rhsTokens.size() ? 0 : 1;
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSenders((UGCSender) lhs, (UGCSender) rhs);
	}

	BuddyNameComparator(BuddyListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
