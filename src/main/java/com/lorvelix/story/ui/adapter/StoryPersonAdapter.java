/*
 * Shows people's stories as a two-level expandable list on top of ExpandableRecyclerAdapter, where
 * parent rows are StoryGroup items and child rows are StoryInfo items. The base adapter maps flat
 * positions to parents and children, then calls the create and bind hooks here. Those hooks
 * inflate one layout per row kind and hand the flat position, the item and this adapter to the
 * holder's bind method. Holders reach back through this adapter for the context and the item click
 * listener.
 */
package com.lorvelix.story.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.UserStoryGroup;

import java.util.List;

public class StoryPersonAdapter extends ExpandableRecyclerAdapter {
    private Context context;
    private LayoutInflater inflater;

    public Context getContext() {
        return context;
    }

    /**
     * The parent list is passed straight to the base adapter, which builds the flat row list from
     * it; the inflater is made once from the context and reused for every row.
     */
    public StoryPersonAdapter(Context context, @NonNull List<? extends ParentListItem> list) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebinds every visible row without reporting which rows changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only delegates, so counting, holder creation, binding and view types all stay with the base
     * adapter's flat list of parents and expanded children.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    // Creates the view holder for a person (parent) row
    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return createPersonViewHolder(parent);
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches holder views itself.
     */
    public StoryGroupViewHolder createPersonViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_story_person, parent, false);
        return new StoryGroupViewHolder(view);
    }

    // Creates the view holder for a story (child) row
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return createStoryViewHolder(parent);
    }

    public StoryDetailViewHolder createStoryViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_story_person_story, parent, false);
        return new StoryDetailViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, Object item) {
        // Holds only while onCreateChildViewHolder returns a StoryDetailViewHolder; changing createStoryViewHolder's
        // return type breaks this cast.
        StoryDetailViewHolder storyHolder = (StoryDetailViewHolder)holder;
        bindStoryViewHolder(storyHolder, flatPosition, item);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder person, int flatPosition, ParentListItem item) {
        // Holds only while onCreateParentViewHolder returns a StoryGroupViewHolder from createPersonViewHolder.
        StoryGroupViewHolder expandableHolder = (StoryGroupViewHolder)person;
        bindPersonViewHolder(expandableHolder, flatPosition, item);
    }

    public void bindPersonViewHolder(StoryGroupViewHolder holder, int flatPosition, ParentListItem item) {
        // The cast assumes every parent item in the list is a StoryGroup; any other ParentListItem
        // throws ClassCastException here.
        StoryGroup person = (StoryGroup)item;
        holder.bind(flatPosition, person, this);
    }

    public void bindStoryViewHolder(StoryDetailViewHolder holder, int flatPosition, Object item) {
        // Children come from the parents' child lists as plain Objects and are assumed to be
        // StoryInfo.
        StoryInfo story = (StoryInfo)item;
        holder.bind(flatPosition, story, this);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The boolean result and the UserStoryGroup argument are left to the holders that call it;
     * this adapter only stores the listener.
     */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, UserStoryGroup group);
    }


    /**
     * Public and nullable, so callers must check for null before use; the setter below simply
     * replaces it.
     */
    public OnItemClickListener itemClickListener;


    public void setItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public OnItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

}
