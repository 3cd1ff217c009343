/*
 * Orders users for BuddyListAdapter by name. Empty or null names sort before all others. Otherwise
 * both names are split into PinyinHelper tokens and compared token by token on an upper-cased key:
 * initials for a type 2 token, pinyin for any other. When all shared tokens match, the name with
 * fewer tokens comes first.
 */
package com.lorvelix.members.adapter;

import android.text.TextUtils;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class NameComparator implements Comparator {
    final BuddyListAdapter adapter;

    NameComparator(BuddyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        UserInfo lhs = (UserInfo) o1;
        UserInfo rhs = (UserInfo) o2;
        return compareNames(lhs, rhs);
    }

    public int compareNames(UserInfo lhs, UserInfo rhs) {
        String lhsName = lhs.name;
        if(TextUtils.isEmpty(lhsName))
            lhsName = lhs.name;
        String rhsName = rhs.name;
        if(TextUtils.isEmpty(rhsName))
            rhsName = rhs.name;
        // Two empty names compare equal.
        if(TextUtils.isEmpty(lhsName) && !TextUtils.isEmpty(rhsName))
            return -1;
        if(!TextUtils.isEmpty(lhsName) && TextUtils.isEmpty(rhsName))
            return 1;
        if(TextUtils.isEmpty(lhsName) && TextUtils.isEmpty(rhsName))
            return 0;
        // A name that starts with a space is replaced whole by "#" before tokenizing, so " Amy"
        // compares equal to "#".
        char first_space = ' ';
        if(lhsName.charAt(0) == first_space)
            lhsName = "#";
        if(rhsName.charAt(0) == first_space)
            rhsName = "#";
        ArrayList<PinyinHelper.PinyinToken> lhsTokens = PinyinHelper.getInstance().toTokens(lhsName);
        ArrayList<PinyinHelper.PinyinToken> rhsTokens = PinyinHelper.getInstance().toTokens(rhsName);
        int length = Math.min(lhsTokens.size(), rhsTokens.size());
        for (int i = 0; i < length; i++) {
            String lhsKey;
            if (lhsTokens.get(i).type == 2) {
                lhsKey = lhsTokens.get(i).initials.toUpperCase();
            } else {
                lhsKey = lhsTokens.get(i).pinyin.toUpperCase();
            }

            String rhsKey;
            if (rhsTokens.get(i).type == 2) {
                rhsKey = rhsTokens.get(i).initials.toUpperCase();
            } else {
                rhsKey = rhsTokens.get(i).pinyin.toUpperCase();
            }

            if (lhsKey != null && rhsKey != null && lhsKey.length() > 0 && rhsKey.length() > 0) {
                // A type 1 token whose key does not start with a letter sorts after a key that
                // does. Two such keys compare as plain strings.
                if (lhsTokens.get(i).type == 1 && !CharClassUtil.isAlphabetic(lhsKey.charAt(0)) &&
                        rhsTokens.get(i).type == 1 && !CharClassUtil.isAlphabetic(rhsKey.charAt(0))) {
                    return lhsKey.compareTo(rhsKey);
                } else if (lhsTokens.get(i).type == 1 && !CharClassUtil.isAlphabetic(lhsKey.charAt(0))) {
                    return 1;
                } else if (rhsTokens.get(i).type == 1 && !CharClassUtil.isAlphabetic(rhsKey.charAt(0))) {
                    return -1;
                }
            }

            // In all other cases, plain String order decides, so "LI" comes before "WANG". Equal
            // keys move on to the next token.
            if (lhsKey.compareTo(rhsKey) != 0) {
                return lhsKey.compareTo(rhsKey);
            }
        }

        // All shared tokens are equal here, so a one-token name comes before a longer name with
        // the same first key.
        if (lhsTokens.size() < rhsTokens.size())
            return -1;
        else if (lhsTokens.size() > rhsTokens.size())
            return 1;
        else
            return 0;
    }

}
