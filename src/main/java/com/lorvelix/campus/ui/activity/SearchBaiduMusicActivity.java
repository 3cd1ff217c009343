/*
 * Shows Baidu music search results in a RecyclerView below a header row. Listener classes that
 * receive this activity handle focus, typing and the editor action of the search box.
 * onSearchMusic clears the list and asks MusicManager for full details of each hit. addMusic
 * collects the replies and refreshes the list once all of them have arrived. When the edit screen
 * started with request code 201 returns OK, this screen closes with RESULT_OK. The back button and
 * back key report resultOk as well.
 */
package com.lorvelix.campus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.music.model.Music;
import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.baidu.music.onlinedata.MusicManager;
import com.baidu.music.onlinedata.SearchManager;
import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.bgm.BaiduMusicAdapter;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchBaiduMusicActivity extends QDActivity implements View.OnClickListener,
        MusicManager.MusicListener, SearchManager.SearchListener {

    /***
     *  需要一个带header的recycleView
     */

    @AndroidView(R.id.iv_back)
    private ImageView backButton;

    @AndroidView(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * UI
     */

    EditText searchInput;

    private View searchLayout;

    ImageView clearButton;

    private View addIconView;

    private BaiduMusicAdapter adapter;

    /**
     * Counts the detail requests still outstanding. onSearchMusic sets it and addMusic counts it
     * down to zero.
     */
    private int pendingCount;

    /**
     * The adapter is given this same list object, so changes made here show after a notify on the
     * UI thread.
     */
    private List<Music> musics = new ArrayList<Music>();

    int page = 1;

    /**
     * Becomes true only when the edit screen returns RESULT_OK. Back actions turn it into the
     * result code.
     */
    boolean resultOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_baidu_music);
        AndroidAutowire.autowire(this, SearchBaiduMusicActivity.class);
        mTintManager.setStatusBarTintResource(R.color.white);
        setStatusBarWhiteMode(this);
        initViews();
    }

    private void initViews() {
        searchLayout = findViewById(R.id.search_layout);
        searchInput = (EditText) searchLayout.findViewById(R.id.et_search);
        clearButton = (ImageView) searchLayout.findViewById(R.id.iv_clear_text);
        searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        // Inflated with no parent and handed to the adapter, which shows it as row 0.
        addIconView = LayoutInflater.from(this).inflate(R.layout.item_bgm_add_baidu_icon, null);
        adapter = new BaiduMusicAdapter(this, musics);
        adapter.setHeaderView(addIconView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void showLoading(String msg) {
        showProgressDialog(msg);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(resultOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_clear_text:
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(resultOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onSearchMusic(SearchResult searchResult) {

        // A null result or a null item list leaves the current list unchanged and shows a toast.
        if (searchResult == null || searchResult.getItems() == null) {
            dismissProgressDialog();
            LogUtils.debug(TAG, "search_baidu_failed");
            showToast("没有找到相关音乐");
            return;
        }
        // Old results are dropped here, but the adapter is only notified when the count reaches
        // zero, or at once for an empty result.
        musics.clear();
        this.pendingCount = searchResult.getItems().size();
        if (pendingCount == 0) {
            dismissProgressDialog();
            adapter.notifyDataSetChanged();
        }
        // Each hit starts one asynchronous request. For example, 3 hits set pendingCount to 3, and
        // the list refreshes after the third reply, whether that reply is null or not.
        for (Music music : searchResult.getItems()) {
            //去获取真正的音乐信息
            MusicManager.getInstance(this).getMusicAsync(Long.valueOf(music.mId), 1, String.valueOf(128), this);
        }
    }

    @Override
    public void onGetSearchSuggestion(SearchSuggestion searchSuggestion) {

    }


    @Override
    public void onSearchLyric(String lyric) {

    }

    @Override
    public void onSearchArtistAvatar(String path) {

    }

    @Override
    public void onSearchAlbumPicture(String path) {

    }

    @Override
    public void onGetMusic(final Music msc) {
        // The music SDK answers on its worker threads; the list changes on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addMusic(msc);
            }
        });
    }

    final void addMusic(Music msc) {
        // A null reply is counted but not added, so the list refreshes once every fetch has
        // returned. Tracks appear in arrival order.
        if (msc != null) {
            musics.add(msc);
        }
        pendingCount--;
        if (pendingCount == 0) {
            dismissProgressDialog();
            adapter.notifyDataSetChanged();
            // Returns focus to the search box once the list has been redrawn.
            searchInput.requestFocus();
        }

    }


    @Override
    public void onGetMusicBitrate(Music music) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code BaiduMusicAdapter uses to open BGMEditActivity. An OK result
        // closes this screen as well and passes RESULT_OK back.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                resultOk = true;
                setResult(resultOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                finish();
            }
        }
    }
}
