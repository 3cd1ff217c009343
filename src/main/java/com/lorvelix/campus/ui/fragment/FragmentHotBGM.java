/*
 * Shows a background music list fetched from the server with getBgmList. Each time the lazy
 * fragment starts, it opens a progress dialog and sends the request with a HotBgmCallback, whose
 * runnables refill hotList on the UI thread. Each stop halts adapter playback and empties the
 * list, so the data is fetched again on every start.
 */
package com.lorvelix.campus.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.bgm.BgmHotAdapter;
import com.lorvelix.network.http.data.BgmRequest;
import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentHotBGM extends LazyFragment {

    private View rootView;

    public static FragmentHotBGM newInstance(boolean lazyLoad) {
        FragmentHotBGM fragmentHotBGM = new FragmentHotBGM();
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        fragmentHotBGM.setArguments(args);
        return fragmentHotBGM;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLoaded = false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_bgm_hot, null, false);
        setContentView(rootView);

        AndroidAutowire.autowireFragment(this, getClass(), rootView, getActivity());
        initRecycler();
    }

    boolean hasLoaded;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Stops playback first, then empties hotList and notifies the adapter so no stale rows
        // remain until the next start fetches again.
        hotAdapter.stopPlayback();
        hotList.clear();
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        fetchHotBgm();
    }

    /**
     * Both HotBgmSuccessRunnable and HotBgmFailRunnable dismiss the progress dialog opened here,
     * so every finished request closes it.
     */
    private void fetchHotBgm() {
        showProgressDialog("");
        BgmRequest request = new BgmRequest();
        request.getBgmList(new HotBgmCallback(this));
    }

    BgmHotAdapter hotAdapter;
    @AndroidView(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * Shared with hotAdapter and HotBgmSuccessRunnable. Refill it in place with clear and addAll;
     * reassigning it would leave the adapter showing the old list.
     */
    List<BGMModal> hotList = new ArrayList<>();

    private void initRecycler() {
        // The host activity must be a QDActivity or this cast throws.
        hotAdapter = new BgmHotAdapter((QDActivity) getActivity(), hotList);
        recyclerView.setAdapter(hotAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Package-private so HotBgmSuccessRunnable can show it when the result is null or has no
     * items.
     */
    @AndroidView(R.id.no_data_tip)
    TextView noDataTip;
}
