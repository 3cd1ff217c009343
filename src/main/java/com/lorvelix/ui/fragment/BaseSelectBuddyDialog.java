/*
 * Full-screen, bottom-in dialog that lets the user pick several UGCSender entries from a list with
 * a letter side bar. onCreate builds the views and wires the side bar to the list and adapter. It
 * then starts LoadSendersTask, which calls the two abstract loaders in the background and hands
 * both lists to the adapter. Picks arrive through the adapter listener in addSender and
 * removeSender, which keep selectedSenders and call the subclass hooks. confirmSelection,
 * finishWithResult and dismiss report to the optional OnResultListener and close the dialog, while
 * filterSenders narrows the shown list by name.
 */
package com.lorvelix.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.adapter.UGCSelectAdapter;
import com.lorvelix.ui.view.ResizeSideBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * this dialog is a multi-select panel for ugc sender selection
 */
public abstract class BaseSelectBuddyDialog extends Dialog{

    /**
     * Codes seen here are -1 with the list from confirmSelection, the caller's code from
     * finishWithResult, and 0 with null from dismiss.
     */
    public interface OnResultListener {
        void onResult(int resultCode, List<UGCSender> senders);
    }

    /**
     * Holds picks in the order they were made; removeSender takes out the first equal entry.
     */
    public List<UGCSender> selectedSenders = new LinkedList<>();
    protected ResizeSideBar sideBar;
    protected TextView letterHintView;
    public ListView listView;
    public UGCSelectAdapter senderAdapter;
    protected List<UGCSender> allSenders;
    protected List<UGCSender> preselectedSenders;
    public ImageView leftButton, rightButton;
    public TextView titleView;

    public TextView rightActionView;
    private com.d.a.a_2 statusBarHelper;
    private boolean dataLoaded = false;
    private OnResultListener resultListener;

    public BaseSelectBuddyDialog(Context context) {
        super(context, R.style.TransStatusTheme_BottomIn);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarHelper = new com.d.a.a_2(getWindow(), true, false);
        statusBarHelper.a(true);
        statusBarHelper.a(0);
        QDActivity.setStatusBarWhiteMode(getWindow());

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_select_buddy_new, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sideBar = (ResizeSideBar) findViewById(R.id.side_bar);
        listView = (ListView) findViewById(R.id.listview);
        leftButton = (ImageView) findViewById(R.id.imbtn_actionbar_left);
        rightButton = (ImageView) findViewById(R.id.imbtn_actionbar_right);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        rightActionView = (TextView) findViewById(R.id.btn_actionbar_right);
        letterHintView = (TextView) findViewById(R.id.display_zm);

        // This subclass hook runs after the shared views are found but before the side bar, click
        // listener and adapter are wired, so senderAdapter is still unset inside it.
        initViews(contentView);

        letterHintView.setVisibility(View.INVISIBLE);
        sideBar.setTextView(letterHintView);
        leftButton.setOnClickListener(leftClickListener);

        senderAdapter = new UGCSelectAdapter(null, null, adapterListener);
        listView.setAdapter(senderAdapter);
        sideBar.setListView(listView, senderAdapter);
        // Loading starts only while dataLoaded is false; markNotLoaded clears the flag so a later
        // onCreate loads again.
        if (!dataLoaded)
            new LoadSendersTask().execute();
    }

    protected void initViews(View resultView) {
    }

    public void markNotLoaded() {
        dataLoaded = false;
    }

    protected abstract List<UGCSender> loadPreselectedSenders();
    protected abstract List<UGCSender> loadAllSenders();

    private View.OnClickListener leftClickListener = new DialogCloseClickListener(this);
    private UGCSelectAdapter.SelectListener adapterListener = new UGCSenderListener(this);

    public void confirmSelection() {
        // send callback
        if (resultListener != null)
            resultListener.onResult(-1, selectedSenders);
        dismiss();
    }

    public void finishWithResult(int resultCode) {
        if (resultListener != null)
            resultListener.onResult(resultCode, selectedSenders);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Runs on every close, including those from confirmSelection and finishWithResult, so the
        // listener gets this 0 and null call after any earlier result call.
        if (resultListener != null)
            resultListener.onResult(0, null);
        super.dismiss();
    }

    protected void addSender(UGCSender sender) {
        // The hook runs before the list changes, so a subclass sees selectedSenders without the
        // new sender; removeSender keeps the same order.
        onSenderAdded(sender);
        selectedSenders.add(sender);
    }

    protected void removeSender(UGCSender sender) {
        onSenderRemoved(sender);
        selectedSenders.remove(sender);
    }

    protected void onSenderAdded(UGCSender sender) {}
    protected void onSenderRemoved(UGCSender sender) {}

    class LoadSendersTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Both loaders run off the UI thread, all senders first, so they must not touch views.
            allSenders = loadAllSenders();
            preselectedSenders = loadPreselectedSenders();
            return true;
        }
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // Runs on the UI thread; only this refresh passes the preselected list, while
                // filterSenders passes null.
                senderAdapter.refresh(allSenders, preselectedSenders);
            }
        }
    }

    public List<UGCSender> filterSenders(String keyword) {
        List<UGCSender> result;

        // A non-empty keyword needs allSenders already set by LoadSendersTask. Matching is a
        // case-sensitive substring test on uname, e.g. "an" keeps "Dan" but not "DAN".
        if(!TextUtils.isEmpty(keyword)){
            result= new ArrayList<>();
            for (int iter=0;iter<allSenders.size();iter++){
                if(allSenders.get(iter).uname.contains(keyword)){
                    result.add(allSenders.get(iter));
                }
            }

            senderAdapter.refresh(result, null);
        } else {
            // An empty or null keyword shows every sender again and returns the allSenders list
            // itself.
            senderAdapter.refresh(allSenders, null);
            result=allSenders;
        }
        return result;
    }
}
