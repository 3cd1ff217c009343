/*
 * Orders Country objects by the pinyin of their Chinese names, for the sort in
 * CountryCodeAdapter.rebuildSections. Names are split into pinyin tokens and compared token by
 * token, and ties fall back to the number of tokens.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.entity.Country;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.PinyinHelper.PinyinToken;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments to Country, so the sorted list must hold only
 * Country objects.
 */
class CountryComparator implements Comparator {
    final CountryCodeAdapter adapter;

    CountryComparator(CountryCodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareCountries((Country) a, (Country) b);
    }

    public int compareCountries(final Country first, final Country second) {
        final String nameA = first.cname;
        final String nameB = second.cname;

        // Empty or null names sort before any non-empty name, and two empty names reach the final
        // return 0 and compare as equal.
        if ((TextUtils.isEmpty(nameA)) && (!TextUtils.isEmpty(nameB))) {
            return -1;
        } else if ((!TextUtils.isEmpty(nameA)) && (TextUtils.isEmpty(nameB))) {
            return 1;
        } else if ((!TextUtils.isEmpty(nameA)) || (!TextUtils.isEmpty(nameB))) {

            ArrayList<PinyinToken> pinyinsA = PinyinHelper.getInstance().toPinyinTokens(nameA);
            ArrayList<PinyinToken> pinyinsB = PinyinHelper.getInstance().toPinyinTokens(nameB);

            int count = Math.min(pinyinsA.size(), pinyinsB.size());
            for (int i = 0; i < count; i++) {
                String aPinyin = null;
                String bPinyin = null;
                // Each token is compared by its upper-cased altPinyin when its type is 2, and by
                // its fullPinyin otherwise.
                if (pinyinsA.get(i).type == 2) {
                    aPinyin = pinyinsA.get(i).altPinyin.toUpperCase();
                } else {
                    aPinyin = pinyinsA.get(i).fullPinyin.toUpperCase();
                }
                if (pinyinsB.get(i).type == 2) {
                    bPinyin = pinyinsB.get(i).altPinyin.toUpperCase();
                } else {
                    bPinyin = pinyinsB.get(i).fullPinyin.toUpperCase();
                }

                if (aPinyin != null && bPinyin != null && aPinyin.length() > 0 && bPinyin.length() > 0) {
                    // 两个都是汉字
                    if (pinyinsA.get(i).type == 1 && !CharClassUtil.isNonHanzi(aPinyin.charAt(0)) && pinyinsB.get(i).type == 1 && !CharClassUtil.isNonHanzi(bPinyin.charAt(0))) {
                        return aPinyin.compareTo(bPinyin);
                    } else if (pinyinsA.get(i).type == 1 && !CharClassUtil.isNonHanzi(aPinyin.charAt(0))) {
                        // When only one side's token is type 1 with a first character that
                        // CharClassUtil.isNonHanzi rejects, that side sorts after the other.
                        return 1;
                    } else if (pinyinsB.get(i).type == 1 && !CharClassUtil.isNonHanzi(bPinyin.charAt(0))) {
                        return -1;
                    }
                }
                // Mixed tokens and tokens that aren't type 1 fall back to plain string order, and
                // equal tokens move on to the next pair.
                if (aPinyin.compareTo(bPinyin) != 0) {
                    return aPinyin.compareTo(bPinyin);
                }
            }

            // When all shared tokens are equal, the name with fewer tokens comes first.
            return pinyinsA.size() < pinyinsB.size() ? -1 : (pinyinsA.size() > pinyinsB.size() ? 1 : 0);

        }
        return 0;
    }

}
