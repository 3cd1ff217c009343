/*
 * Orders senders by display name: empty names first, then token by token using the PinyinHelper
 * tokenization, then fewer tokens first. Each token is keyed by its target text when its type is 2
 * and by its source text otherwise, upper-cased. The adapter sorts the buddy list with it before
 * grouping buddies into index sections, so which buddies end up adjacent under one index depends
 * on this order.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class SenderComparator implements Comparator {
    final UGCSelectAdapter adapter;

    SenderComparator(UGCSelectAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public int compare(Object o, Object o2) {
        return compareSenders((UGCSender) o,(UGCSender) o2);
    }

    public int compareSenders(UGCSender obj1, UGCSender obj2) {
        String name1 = obj1.uname;
        String name2 =obj2.uname;

        int retVal = 0;
        // Empty or null names sort ahead of non-empty ones, and two empty names compare equal.
        if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
            retVal = -1;
        } else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
            retVal = 1;
        } else if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
            retVal = 0;
        } else {
            // A name starting with a space is replaced whole by "#", so " Amy" compares as "#".
            if (name1.charAt(0) == ' ') {
                name1 = "#";
            }
            if (name2.charAt(0) == ' ') {
                name2 = "#";
            }

            ArrayList<PinyinHelper.PinyinToken> list1 = PinyinHelper.getInstance().getTokens(name1);
            ArrayList<PinyinHelper.PinyinToken> list2 = PinyinHelper.getInstance().getTokens(name2);
            int minLen = Math.min(list1.size(), list2.size());


            for (int i = 0; i < minLen; i++) {
                String preSort1 ;
                if (list1.get(i).type == 2) {
                    preSort1 = list1.get(i).target.toUpperCase();
                } else {
                    preSort1 = list1.get(i).source.toUpperCase();
                }

                String preSort2;
                if (list2.get(i).type == 2) {
                    preSort2 = list2.get(i).target.toUpperCase();
                }else {
                    preSort2 = list2.get(i).source.toUpperCase();
                }

                if (preSort1 ==null || preSort2 ==null  ||  preSort1.length()<=0 || preSort2.length()<=0 )
                {
                

                }
                else
                    if (list1.get(i).type == 1 && !CharClassUtil.isSpecialChar(preSort1.charAt(0)) &&
                        list2.get(i).type == 1 && !CharClassUtil.isSpecialChar(preSort2.charAt(0))) {
                    // Type 1 tokens whose key does not start with a special character take
                    // precedence: when both are such, they compare as strings; when only one is,
                    // that side sorts after.
                    return preSort1.compareTo(preSort2);
                } else if (list1.get(i).type == 1 && !CharClassUtil.isSpecialChar(preSort1.charAt(0))) {
                    return 1;
                } else if (list2.get(i).type == 1 && !CharClassUtil.isSpecialChar(preSort2.charAt(0))) {
                    return -1;
                }

                // Otherwise keys compare lexicographically, and equal keys move on to the next
                // token.
                if (preSort1.compareTo(preSort2) != 0) {
                    return preSort1.compareTo(preSort2);
                }
            }
            // When all shared tokens are equal, the name with fewer tokens sorts first; 2 tokens
            // against 3 gives -1.
            retVal = (list1.size() < list2.size()) ? -1 : (list1.size() > list2.size()) ? 1 : 0;
        }
        return retVal;
    }
}
