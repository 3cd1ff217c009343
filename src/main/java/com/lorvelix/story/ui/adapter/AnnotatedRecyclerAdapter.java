/*
 * Base RecyclerView adapter that binds rows through holder classes chosen by annotation. At
 * construction, each class from getHolderClasses is read for the type ids in its @ViewHolder
 * annotation, and each id is mapped to that class. A row's view type is its StoryItem's id.
 * Binding looks up the class for that id and, when the created holder is an instance of it, hands
 * the item, position and adapter to the holder's onStoryClick. Subclasses supply the holder
 * classes and, since this class does not implement it, onCreateViewHolder.
 */
package com.lorvelix.story.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.ui.adapter.holder.OnStoryClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AnnotatedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SparseArray<Class<? extends OnStoryClickListener>> typeHolders = new SparseArray<>();

    protected Context context;

    public AnnotatedRecyclerAdapter(Context context) {
        this.context = context;
        // getHolderClasses runs inside this constructor, before a subclass's own field
        // initializers, so an override cannot rely on its instance fields being set yet.
        List<Class<? extends OnStoryClickListener>> holderClasses = getHolderClasses();
        // map every view type declared in a holder's @ViewHolder annotation to that holder class
        if (holderClasses != null && !holderClasses.isEmpty())
            for (int i = 0; i < holderClasses.size(); i++) {
                ViewHolder holder = holderClasses.get(i).getAnnotation(ViewHolder.class);
                if (holder != null) {
                    int[] ids = holder.type();
                    if (ids != null) {
                        for (int j = 0; j < ids.length; j++) {
                            // If two holder classes list the same type id, the class later in the
                            // list wins because put overwrites the earlier mapping.
                            typeHolders.put(ids[j], holderClasses.get(i));
                        }
                    }
                }
            }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Class<? extends OnStoryClickListener> clazz = typeHolders.get(getItemViewType(position));
        // Unmapped view types are skipped, and so is a holder that is not an instance of the
        // mapped class; in both cases nothing is bound.
        if (clazz != null && clazz.isInstance(holder)) {
            ((OnStoryClickListener) holder).onStoryClick(getItem(position), position, this);
        }
    }

    protected abstract List<Class<? extends OnStoryClickListener>> getHolderClasses();

    protected List<StoryItem> items = new ArrayList<>();

    public List<StoryItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public StoryItem getItem(int position) {
        // An empty list yields null instead of throwing, and getItemViewType then reports type 0.
        return items.isEmpty() ? null : items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item whose getId returns 3 gets view type 3, which selects the holder
        // class annotated with type 3.
        return getItem(position) == null ? 0 : getItem(position).getId();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed before
        // it.
        return position;
    }
}
