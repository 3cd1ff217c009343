package com.lorvelix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tabs' fragments. The fragment builds its view in onCreateContentView through
 * setContentView, as an activity does, and finds its views with findView.
 */
public abstract class MainFragment extends QDFragment {

    protected LayoutInflater layoutInflater;
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    private Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    public Context getHostContext() {
        return hostContext != null ? hostContext : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.layoutInflater = inflater;
        this.container = container;
        onCreateContentView(savedInstanceState);
        return contentView;
    }

    protected void onCreateContentView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        setContentView(layoutInflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
    }
}
