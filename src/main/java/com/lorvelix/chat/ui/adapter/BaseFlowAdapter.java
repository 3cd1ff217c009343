/*
 * Base for adapters that supply item views to a BaseFlowLayout. It holds the caller's list, a set
 * of selected positions and one DataObserver, and refresh tells that observer the data changed.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.chat.ui.adapter.holder.view.flow.BaseFlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class BaseFlowAdapter<T> {
    private List<T> data;
    private HashSet<Integer> selected;

    public interface DataObserver {
        void onDataChanged();
    }

    private DataObserver observer;

    public BaseFlowAdapter(List<T> list) {
        selected = new HashSet<Integer>();
        data = list;
    }

    public void setObserver(DataObserver observer) {
        this.observer = observer;
    }

    public HashSet<Integer> getSelectedPositions() {
        return selected;
    }

    public int getCount() {
        // A null list counts as zero items.
        return data == null ? 0 : data.size();
    }

    public void refresh() {
        // setObserver must be called before refresh, because observer is used without a null
        // check.
        observer.onDataChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public boolean updateItem(int position, T item) {
        // By default this reports that no update was made; subclasses can override it.
        return false;
    }

    public abstract View getView(BaseFlowLayout parent, int position, final T item);

}
