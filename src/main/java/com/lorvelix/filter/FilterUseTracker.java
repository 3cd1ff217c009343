/*
 * Keeps per-filter use counters, loaded from and saved to ComponentCache, and sorts filter lists
 * by them through FilterUsageComparator. Recording a use gives that filter the next counter value,
 * saves the record and re-sorts FilterManager's downloaded list.
 */
package com.lorvelix.filter;

import android.util.Log;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.entity.FilterUseRecord;
import com.lorvelix.network.http.data.result.Filter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterUseTracker {

    private static volatile FilterUseTracker instance;
    FilterUseRecord useRecord;

    public static FilterUseTracker getInstance() {
        if (instance == null) {
            synchronized (FilterUseTracker.class) {
                if (instance == null) {
                    instance = new FilterUseTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with an empty map when nothing is cached, so the comparator gets a non-null record
     * from this constructor.
     */
    private FilterUseTracker() {
        useRecord = ComponentCache.getInstance().load(FilterUseRecord.class);
        if (useRecord == null) {
            useRecord = new FilterUseRecord();
            useRecord.filterUseTimes = new HashMap<Integer, Integer>(1);
        }
    }

    /**
     * Sorts in place; Collections.sort is stable, so items that compare equal keep their order.
     */
    public void sortByUsage(List<Filter> filters) {
        for (int i = 0; i < filters.size(); i++) {
            Log.i("sort",filters.get(i).id+"--star");
        }

        Collections.sort(filters, new FilterUsageComparator(this));
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            Log.i("sort",filters.get(i).id+"--end");
        }
    }

    /**
     * Finds the current highest counter and gives id one more, making it the most recent. Example:
     * with counters {4:1, 7:2}, using 4 sets it to 3. Using the filter that already holds the
     * highest value changes nothing, so repeated use of one filter skips saving and sorting.
     */
    public void recordUseById(int id) {
        int max = 0;
        for (Map.Entry<Integer, Integer> entry : useRecord.filterUseTimes.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
            }
        }
        if (!useRecord.filterUseTimes.containsKey(id) || useRecord.filterUseTimes.get(id) != max) {
            useRecord.filterUseTimes.put(id, max + 1);
            ComponentCache.getInstance().save(useRecord);
            FilterManager.getInstance().sortFilters();
        }
    }

    public void recordUse(Filter filter) {
        recordUseById(filter.id);
    }
}
