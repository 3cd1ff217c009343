/*
 * Shows the background music list returned by getMyBgmList, plus an add-music button. On each lazy
 * start, it opens a progress dialog and requests the list with a MyBgmCallback, whose runnables
 * refill myList on the UI thread and which sets hasLoaded. On each stop, it halts playback and
 * empties the list. The add button asks a BGMActivity host to switch to page 2.
 */
package com.lorvelix.campus.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.activity.BGMActivity;
import com.lorvelix.campus.ui.bgm.BgmMyAdapter;
import com.lorvelix.network.http.data.BgmRequest;
import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyBGM extends LazyFragment implements View.OnClickListener {

    private View rootView;

    public static FragmentMyBGM newInstance(boolean lazyLoad) {
        FragmentMyBGM fragmentMyBGM = new FragmentMyBGM();
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        fragmentMyBGM.setArguments(args);
        return fragmentMyBGM;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts false for each new instance; MyBgmCallback sets it to true on a successful
        // result, and stopping does not reset it.
        hasLoaded = false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_bgm_my, null, false);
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
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        fetchMyBgm();
    }

    /**
     * Both MyBgmSuccessRunnable and MyBgmFailRunnable dismiss the progress dialog opened here.
     */
    private void fetchMyBgm() {
        showProgressDialog("");
        BgmRequest request = new BgmRequest();
        request.getMyBgmList(new MyBgmCallback(this));
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Stops playback, then empties myList and notifies the adapter; the next start fetches the
        // list again.
        myAdapter.stopPlayback();
        myList.clear();
        myAdapter.notifyDataSetChanged();
    }

    BgmMyAdapter myAdapter;
    @AndroidView(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * Shared with myAdapter and MyBgmSuccessRunnable. Refill it in place, because reassigning it
     * would detach it from the adapter.
     */
    List<BGMModal> myList = new ArrayList<>();

    /**
     * Package-private so MyBgmSuccessRunnable can show it when the result is null or empty.
     */
    @AndroidView(R.id.no_data_tip)
    View noDataTip;

    @AndroidView(R.id.btn_add_music)
    private View addMusicButton;

    private void initRecycler() {
        myAdapter = new BgmMyAdapter((QDActivity) getActivity(), myList);
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment handles this click itself and dispatches on the view id in onClick.
        addMusicButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_music:
                // selectPage is called only while attached to a BGMActivity, so a detached
                // fragment or any other host ignores the click.
                if (isAdded() && getActivity() != null && getActivity() instanceof BGMActivity) {
                    ((BGMActivity) getActivity()).selectPage(2);
                }
                break;
            default:
                break;
        }
    }
}
