package com.lorvelix.members.adapter;

import android.text.TextUtils;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders users for section building. It must agree with the letters BuddyListAdapter derives, or a
 * letter's users could split into several groups.
 */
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
        String s1 = lhs.name;
        if(TextUtils.isEmpty(s1))
            s1 = lhs.name;
        String s2 = rhs.name;
        if(TextUtils.isEmpty(s2))
            s2 = rhs.name;
        // Empty names sort before all others and are equal to each other.
        if(TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2))
            return -1;
        if(!TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2))
            return 1;
        if(TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2))
            return 0;
        // A name with a leading space is compared as "#" instead.
        char first_space = ' ';
        if(s1.charAt(0) == first_space)
            s1 = "#";
        if(s2.charAt(0) == first_space)
            s2 = "#";
        ArrayList<PinyinHelper.PinyinToken> list1 = PinyinHelper.getInstance().toTokens(s1);
        ArrayList<PinyinHelper.PinyinToken> list2 = PinyinHelper.getInstance().toTokens(s2);
        int length = Math.min(list1.size(), list2.size());
        for (int i = 0; i < length; i++) {
            String key1;
            if (list1.get(i).type == 2) {
                key1 = list1.get(i).initials.toUpperCase();
            } else {
                key1 = list1.get(i).pinyin.toUpperCase();
            }

            String key2;
            if (list2.get(i).type == 2) {
                key2 = list2.get(i).initials.toUpperCase();
            } else {
                key2 = list2.get(i).pinyin.toUpperCase();
            }

            // A type 1 token whose key starts with a non-alphabetic char sorts after alphabetic
            // keys. Two such tokens compare as strings.
            if (key1 != null && key2 != null && key1.length() > 0 && key2.length() > 0) {
                if (list1.get(i).type == 1 && !CharClassUtil.isAlphabetic(key1.charAt(0)) &&
                        list2.get(i).type == 1 && !CharClassUtil.isAlphabetic(key2.charAt(0))) {
                    return key1.compareTo(key2);
                } else if (list1.get(i).type == 1 && !CharClassUtil.isAlphabetic(key1.charAt(0))) {
                    return 1;
                } else if (list2.get(i).type == 1 && !CharClassUtil.isAlphabetic(key2.charAt(0))) {
                    return -1;
                }
            }

            if (key1.compareTo(key2) != 0) {
                return key1.compareTo(key2);
            }
        }

        // When all shared tokens match, the name with fewer tokens comes first. For example, a
        // one-token name sorts before any two-token name that starts with it.
        if (list1.size() < list2.size())
            return -1;
        else if (list1.size() > list2.size())
            return 1;
        else
            return 0;
    }

}
