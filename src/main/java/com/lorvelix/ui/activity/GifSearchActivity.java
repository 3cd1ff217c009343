/*
 * Lets the user browse GIF themes in a three-column staggered grid and pick one to open its
 * results. onCreate reads type, id and need_diamond from the intent, and openResult forwards them
 * unchanged with the chosen theme. Themes are requested from GifManager through
 * ThemesResponseCallback and land in results, which SearchResultAdapter reads and refreshResults
 * redraws. resultHandler is added to the shared tag handler registry in onCreate and removed in
 * onDestroy. Clicks on the search box, clear button, back arrow and right button all go through
 * the single onClick switch. searchTheme shows progress and asks GifManager for the gifs of one
 * theme.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.ui.adapter.BaseRecyclerAdapter;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GifSearchActivity extends QDActivity implements TextWatcher, View.OnClickListener {
    /**
     * Backing list for the grid's body items; getBodyItemCount and bindBodyViewHolder index
     * straight into it.
     */
    ArrayList<QdThemes> results = new ArrayList<>();
    RecyclerView gridView;
    View footerView;
    TextView censoredTip;
    ImageView noContentView;
    private GifSearchActivity.SearchResultAdapter resultAdapter;

    /**
     * Registered in onCreate and removed in onDestroy, so results only reach it while the screen
     * exists.
     */
    Handler resultHandler = new SearchHandler(this);
    private int searchType;
    private String searchId;
    private boolean needDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing extras fall back to type 0, a null id and need_diamond false.
            searchType = getIntent().getIntExtra("type", 0);
            searchId = getIntent().getStringExtra("id");
            needDiamond = getIntent().getBooleanExtra("need_diamond", false);
            LogUtils.log(TAG, "mId :" + searchId + ", mType:" + searchType);
        }
        setContentView(R.layout.gif_search_activty_layout);
        censoredTip = (TextView) findViewById(R.id.censored_tip);
        noContentView = (ImageView) findViewById(R.id.no_content);

        // init status bar
        mTintManager.setStatusBarTintColor(Color.parseColor("#99ffffff"));
        setStatusBarWhiteMode(this);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.edit_search_clear);
        clearButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        // Caps-characters makes the keyboard default to upper case, and no-suggestions turns off
        // its word predictions.
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchTxt = (TextView) findViewById(R.id.search_txt);
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        gridView = (RecyclerView) findViewById(R.id.gif_grid);
        footerView = LayoutInflater.from(this).inflate(R.layout.gif_power_footer, null);
        // The footer starts hidden; only the clear button's branch in onClick makes it visible.
        footerView.setVisibility(View.GONE);
        resultAdapter = new GifSearchActivity.SearchResultAdapter(this);
        gridView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        gridView.setAdapter(resultAdapter);
        // The footer is added after setAdapter, so the adapter is already attached when the footer
        // is added.
        resultAdapter.addFooterView(footerView);
        resultAdapter.setOnItemClickListener(new GifSearchResultClickListener(this));

        // fetch themes
        GifManager.getInstance().fetchGifsByPage(3, new ThemesResponseCallback(this));
        //register handler
        HandlerRegistry.getInstance().tagHandler.addHandler(resultHandler);

    }

    @Override
    protected void onDestroy() {
        // Removed before anything else is torn down, so the registry stops delivering to this
        // screen first.
        HandlerRegistry.getInstance().tagHandler.removeHandler(resultHandler);
        // Only this screen's cover loads are cancelled; the shared ImageLoader keeps serving
        // other screens.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            // Only views currently attached to the RecyclerView are visited; holders that are
            // detached or in the recycle pool are not reached here.
            RecyclerView.ViewHolder holder = gridView.getChildViewHolder(gridView.getChildAt(i));
            if (holder instanceof SearchResultAdapter.ResultViewHolder) {
                ImageLoader.getInstance().cancelDisplayTask(((SearchResultAdapter.ResultViewHolder) holder).coverImage);
            }
        }
        super.onDestroy();
    }

    public void openResult(QdThemes theme) {
        Intent intent = new Intent(this, GifSearchResultActivity.class);
        // The whole theme is sent as a Gson JSON string under "Themes", so the receiving screen
        // must parse it back with the same field names.
        intent.putExtra("Themes", new Gson().toJson(theme));
        intent.putExtra("type", searchType);
        intent.putExtra("id", searchId);
        intent.putExtra("need_diamond", needDiamond);
        startActivity(intent);
    }

    protected void refreshResults() {
        // Makes sure the grid is visible again in case an earlier path hid it, and then notifies
        // the adapter.
        if (gridView.getVisibility() == View.GONE) {
            gridView.setVisibility(View.VISIBLE);
        }

        if (results != null) {
            // This test holds for any list, so the adapter is notified even when results is empty
            // and an emptied list clears the grid.
            if (results.size() >= 0) {
                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private RelativeLayout searchLayout;
    EditText searchInput;
    TextView searchTxt;
    private ImageView clearButton;
    private ImageView backButton;
    private Button rightButton;

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is shown only while the field has text, including after setText("")
        // from the clear branch.
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // Swaps the static label for the editable field, gives it focus, and then forces
                // the soft keyboard open for it.
                searchInput.setVisibility(View.VISIBLE);
                searchTxt.setVisibility(View.GONE);
                searchInput.requestFocus();
                //软键盘
                InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.edit_search_clear:
                // Clearing the text also hides the clear button through afterTextChanged. The grid
                // and footer are shown again, and the censored tip and the empty-state image are
                // hidden.
                searchInput.setText("");
                gridView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                censoredTip.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                break;
            case R.id.actionbar_back:
                finish();
                // Called right after finish() so the exit uses the slide-out-to-bottom animation
                // instead of the default one.
                overridePendingTransition(R.anim.blank_anim, R.anim.slide_out_to_bottom);
                break;
            case R.id.right_btn:
                Intent intent = new Intent(this, GifUploadActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * result grid item adapter
     */
    class SearchResultAdapter extends BaseRecyclerAdapter {

        private LayoutInflater inflater;

        public SearchResultAdapter(Context context) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(inflater.inflate(R.layout.gif_search_item, parent, false));
        }

        @Override
        public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResultViewHolder viewHolder = (ResultViewHolder) holder;

            // An empty cover URL skips the image load, and the holder keeps whatever image it last
            // showed.
            if (!TextUtils.isEmpty(results.get(position).cover_gif_url)) {
                if (results.get(position).cover_gif_url.startsWith("http://")) {
                    ImageLoader.getInstance().displayImage(results.get(position).cover_gif_url, viewHolder.coverImage);
                } else {
                    ImageLoader.getInstance().displayImage(FileManager.getDownloadUrl(results.get(position).cover_gif_url, "gif"), viewHolder.coverImage);
                }
            }
            viewHolder.titleView.setText(results.get(position).name);
            // A theme of type 3 shows the hot badge; every other type hides it, which resets
            // recycled holders.
            if (results.get(position).type == 3) {
                viewHolder.hotBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hotBadge.setVisibility(View.GONE);
            }

            // A new touch listener is attached on every bind, replacing the one from the holder's
            // previous item.
            viewHolder.itemView.setOnTouchListener(new ItemTouchHighlightListener(this, viewHolder));

        }

        @Override
        public int getBodyItemCount() {
            return results.size();
        }

        class ResultViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            ImageView coverImage;
            ImageView hotBadge;
            ImageView mengImage;

            public ResultViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.textView);
                coverImage = (ImageView) itemView.findViewById(R.id.image);
                hotBadge = (ImageView) itemView.findViewById(R.id.hot);
                mengImage = (ImageView) itemView.findViewById(R.id.image_meng);
            }
        }

    }

    boolean searching = false;

    final void searchTheme(QdThemes theme) {
        searching = true;
        // searching is set before the dialog and request, so it is already true while the request
        // is outstanding.
        showProgressDialog("正在搜索");
        // Passes 20 and 0 as-is; GifsResponseCallback keeps both this activity and the searched
        // theme for handling the reply.
        GifManager.getInstance().fetchThemeGifs(theme, 20, 0, new GifsResponseCallback(this, theme));
    }
}
