/*
 * Base view holder that builds an item's view through a subclass hook and then autowires this
 * holder's fields against that view. Because initConvertView is final, every subclass goes through
 * the same order: take the context from the inflater, remember the adapter, let onCreatView
 * inflate, then autowire.
 */
package com.lorvelix.components.common.controller.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.mail.BaseMessageViewHolder;

import java.lang.ref.WeakReference;

public abstract class AbsBaseViewHolder<Message extends IItemData> implements IViewHolder<Message> {

    protected Context mContext;
    /**
     * Held weakly so the holder does not keep the adapter alive; stays null if initConvertView
     * received a null adapter.
     */
    protected WeakReference<BaseMessageViewHolder> mAdapter;

    protected AbsBaseViewHolder() {
    }

    @Override
    public final View initConvertView(ViewGroup parent,
                                      BaseMessageViewHolder adapter, LayoutInflater inflater, Message model) {
        mContext = inflater.getContext();
        if(adapter != null){
            mAdapter = new WeakReference<BaseMessageViewHolder>(adapter);
        }
        View view = onCreatView(parent, inflater, model);
        // Must follow onCreatView, since autowiring binds fields to views inside the freshly
        // inflated layout.
        AndroidAutowire.autowireFragment(this, AbsBaseViewHolder.class, view, mContext);
        return view;
    }


    protected abstract View onCreatView(ViewGroup parent, LayoutInflater inflater, Message model);

}
