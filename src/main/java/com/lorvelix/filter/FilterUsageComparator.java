/*
 * Orders filters so that the most recently used come first, using the use counters held by
 * FilterUseTracker.
 */
package com.lorvelix.filter;

import android.util.Log;

import com.lorvelix.network.http.data.result.Filter;

import java.util.Comparator;

class FilterUsageComparator implements Comparator {
    final FilterUseTracker tracker;

    FilterUsageComparator(FilterUseTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByUsage((Filter) lhs, (Filter) rhs);
    }

    /**
     * Counter values come from recordUseById, where a later use gets a larger number, so the
     * larger value sorts first. A filter with a counter sorts ahead of one without. Two filters
     * without counters, or a missing record, fall back to ascending id. Example: counters 5 and 2
     * give -1, which puts the 5 first.
     */
    public int compareByUsage(Filter lhs, Filter rhs) {
        int result;
        if (tracker.useRecord == null) {
            result = lhs.id - rhs.id;
        } else {
            Integer uselhs = tracker.useRecord.filterUseTimes.get(lhs.id);
            Integer userhs = tracker.useRecord.filterUseTimes.get(rhs.id);
            if (uselhs == null) {
                if (userhs != null) {
                    result = 1;
                } else
                    result = lhs.id - rhs.id;
            } else if (userhs != null) {
                if (uselhs > userhs)
                    result = -1;
                else if (userhs == uselhs) {
                    result = lhs.id - rhs.id;
                } else {
                    result = 1;
                }
            } else {
                result = -1;
            }
        }
        Log.i("sort",  "l:" + lhs.id + ":::r:" + rhs.id+":::result"+result);
        return result;
    }
}
