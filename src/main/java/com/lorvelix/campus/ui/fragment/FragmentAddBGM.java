/*
 * Lists the device's local music under a search header and keeps that list in step with the search
 * text. When the lazy view is created, it autowires the layout views, builds the header and
 * adapter, and then loads music. Loading needs the write-external-storage permission. If the
 * permission is missing, it is requested and the load is repeated from the permission result. Both
 * load paths refill the same musicList that the adapter displays, then toggle the empty tip.
 * Tapping the header text opens a search activity, and the clear icon empties the filter and
 * reloads.
 */
package com.lorvelix.campus.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.campus.music.MusicLibraryQuery;
import com.lorvelix.campus.ui.bgm.BgmMusicAdapter;
import com.lorvelix.entity.MusicInfo;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAddBGM extends LazyFragment {

    private View rootView;

    /**
     * Passes lazyLoad through the fragment arguments, which the framework keeps when it re-creates
     * the fragment.
     */
    public static FragmentAddBGM newInstance(boolean lazyLoad) {
        FragmentAddBGM fragmentAddBGM = new FragmentAddBGM();
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        fragmentAddBGM.setArguments(args);
        return fragmentAddBGM;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_bgm_add, null, false);
        setContentView(rootView);

        // Must run before initViews and updateEmptyTip, which use the @AndroidView fields
        // musicRecyclerView and noDataTip filled in here.
        AndroidAutowire.autowireFragment(this, FragmentAddBGM.class, rootView, getActivity());

        // musicLoader must exist before loadLocalMusic, and initViews must also come first, since
        // loading reads searchEdit and notifies musicAdapter.
        musicLoader = new MusicLibraryQuery(getActivity());
        initViews();
        loadLocalMusic();
    }

    /**
     * Package-private so ClearSearchClickListener can call it. It clears musicList and lets
     * musicLoader fill it in place with tracks matching the trimmed search text. Without the
     * permission, it only issues a request and leaves the current list as it is.
     */
    final void loadLocalMusic() {
        if (PermissionUtil.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            musicList.clear();
            // The cast holds because musicList is created as an ArrayList and never reassigned;
            // giving the field another List type would throw here.
            musicLoader.loadMusicList((ArrayList<MusicInfo>) musicList, searchEdit.getText().toString().trim());
            musicAdapter.notifyDataSetChanged();
            updateEmptyTip();
        } else {
            // When the user grants this request, onRequestPermissionsResult reruns the load.
            PermissionUtil.requestPermissions(this.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private View searchHeader;
    private View clearButton;
    private BgmMusicAdapter musicAdapter;
    private List<MusicInfo> musicList = new ArrayList<>();

    /**
     * Repeats the loading steps of loadLocalMusic only when request code 0 reports
     * write-external-storage as the first permission and it was granted. Any other code, a denial,
     * or the empty arrays of a cancelled request leave the list unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    musicList.clear();
                    musicLoader.loadMusicList((ArrayList<MusicInfo>) musicList, searchEdit.getText().toString().trim());
                    musicAdapter.notifyDataSetChanged();
                    updateEmptyTip();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the tip only when musicList is empty, for example after a search that matches no
     * track; otherwise GONE removes it from the layout.
     */
    private void updateEmptyTip() {
        if (musicList.size() == 0) {
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            noDataTip.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the search header as a separate view and gives it to the adapter as its header, so it
     * scrolls with the list. searchEdit is set here and later read by both load paths, so this
     * must run before any load. The host activity must be a QDActivity or the adapter cast throws.
     */
    private void initViews() {
        searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_bgm_add_search_unedit, null);
        searchEdit = (TextView) searchHeader.findViewById(R.id.et_search);
        searchEdit.setOnClickListener(new OpenSearchClickListener(this));
        clearButton = searchHeader.findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        musicAdapter = new BgmMusicAdapter((QDActivity) getActivity(), musicList);
        musicAdapter.setHeaderView(searchHeader);
        musicRecyclerView.setAdapter(musicAdapter);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Created in onCreateViewLazy and fills musicList in place from a search string.
     */
    MusicLibraryQuery musicLoader;

    @AndroidView(R.id.no_data_tip)
    private View noDataTip;

    @AndroidView(R.id.music_recyclerview)
    private RecyclerView musicRecyclerView;

    /**
     * Package-private so ClearSearchClickListener can empty it; its trimmed text is the filter
     * passed to musicLoader.
     */
    TextView searchEdit;
}
