/*
 * Shows a list of notification messages of the types a subclass chooses, read from NotifyMsgDAO,
 * with each message's JSON body parsed by Gson into the subclass's type T. onCreate wires the
 * title bar, the list and a footer row. Each onResume starts a background ThreadPoolJob that loads
 * the state-false messages, or the state-true ones if there are none, and hands them to MyAdapter
 * on the UI thread. Its onPostRun hook then sets the empty view and calls
 * updateReadStateByMstTypes for the same types. Tapping the footer swaps in the state-true
 * history, a long press deletes one row, and the clear button deletes every message of these types
 * after a confirmation dialog.
 */
package com.lorvelix.components.common.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.R;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.db.bean.BaseNotifyMsgWarper;
import com.lorvelix.db.dao.NotifyMsgDAO;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * T must extend BaseNotifyMsgWarper so that parsed items can carry their source message in mMsg.
 * The four abstract hooks supply the type filter, the Gson target class, the row views and the
 * click handling. initMsgTypes and getDataClass are called once, in onCreate, before any load.
 */
public abstract class BaseNotifyActivity<T extends BaseNotifyMsgWarper> extends QDActivity {

    /**
     * Set to this in onCreate and used for dialogs, toasts and inflation.
     */
    public Context mContext;

    protected View mTitleBar;
    protected ImageView mImbtBack;
    protected TextView mTvTitle;
    protected TextView mBtnClear;
    protected TextView mTvEmpty;
    protected View mEmptyView;
    protected ListView mLv;
    protected MyAdapter mAdapter;
    /**
     * Wraps mAdapter so the footer can be appended. ListView positions are resolved through this
     * adapter, not through mAdapter directly.
     */
    HeaderAndFooterAdapter mOuterAdapter;

    /**
     * Footer row offering earlier messages. It is added only when state-false rows are shown and
     * state-true messages also exist, and it is removed after history loads or after clear-all.
     */
    protected View mFooterView;
    protected View mProgress;
    protected TextView mTVFooter;

    /**
     * Every query, delete and read-state update goes through this DAO, filtered by mMsgTypes.
     */
    protected NotifyMsgDAO mDAO;

    protected abstract int[] initMsgTypes();
    protected abstract View getViewImpl(T data, int position, View convertView, ViewGroup parent);
    protected abstract Class<T> getDataClass();
    /**
     * Receives whatever mOuterAdapter.getItem returns for the tapped position, and is never called
     * with null.
     */
    protected abstract void onClickItem(Object data);

    /**
     * Target class for Gson in generalDataFromBaseNotifyMsg.
     */
    private Class<T> mClass;

    /**
     * Clear-all confirmation dialog. Both of its buttons dismiss it and reset this field to null.
     */
    Dialog mDialog;

    int[] mMsgTypes;

    Dialog mDeleteDialog;
    private Gson mGson = new Gson();
    /**
     * The footer is recognised by view identity, so a tap on it loads history. Any other position
     * is looked up in the outer adapter, and null items are ignored.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            if (view == mFooterView) {
                loadHistory();
            } else {
                Object data = mOuterAdapter.getItem(pos);
                if (data != null) {
                    onClickItem(data);
                }
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.lorvelix.campus.R.id.actionbar_back:
                    onBackPressed();
                    break;
                case com.lorvelix.campus.R.id.right_tv_btn:
                    // On confirm, the clear button is disabled straight away, so it cannot be
                    // pressed again while deleteAllMsg runs on its worker thread.
                    mDialog = DialogUtils.generateDialog(mContext, "确定要清空所有消息？", "清空", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                                mDialog = null;
                            }
                            deleteAllMsg();
                            mBtnClear.setEnabled(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                                mDialog = null;
                            }
                        } });
                    // Not cancelable, so only the two buttons can close it and mDialog is always
                    // reset when it closes.
                    mDialog.setCancelable(false);
                    mDialog.show();
                    break;
            }
        }
    };

    /**
     * The item is cast to BaseNotifyMsgWarper. Returning true consumes the long press, so the
     * normal item click does not also fire. Returning false leaves null items unhandled.
     */
    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object obj = mOuterAdapter.getItem(position);
            if (obj != null) {
                final BaseNotifyMsgWarper data = (BaseNotifyMsgWarper) obj;
                ArrayList<String> dataList = new ArrayList<>(2);
                dataList.add("删除");
                dataList.add("取消");
                mDeleteDialog = DialogUtils.generateListDialog(mContext, dataList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDeleteDialog.dismiss();
                        // Entry 0 is the delete entry, and entry 1 only closes the list dialog.
                        // The row is removed from mAdapter.mData only when the DAO reports that
                        // deleting its rowid succeeded.
                        if (position == 0) {
                            if (mDAO.delete(data.mMsg.rowid)) {
                                mAdapter.mData.remove(data);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "删除失败",5000).show();
                            }
                        }
                    }
                });
                if (!mDeleteDialog.isShowing()) {
                    mDeleteDialog.show();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * The list height is only known after layout, so the empty view is stretched to match it
     * whenever the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && mEmptyView != null) {
            int h = mLv.getHeight();
            mEmptyView.getLayoutParams().height = h;
        }
    }
    /**
     * mClass, mDAO and mMsgTypes are set here before onResume triggers the first load. The footer
     * is inflated against mLv without attaching, which gives it list layout params, but it is not
     * added to the adapter yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mClass = getDataClass();
        mDAO = new NotifyMsgDAO();
        mMsgTypes = initMsgTypes();
        setContentView(R.dimen.padding_medium);
        mTitleBar = findViewById(com.lorvelix.campus.R.id.title_bar);
        mImbtBack = (ImageView) findViewById(com.lorvelix.campus.R.id.actionbar_back);
        mImbtBack.setOnClickListener(mClickListener);
        mTvTitle = (TextView) findViewById(com.lorvelix.campus.R.id.actionbar_title);
        mBtnClear = (TextView) findViewById(com.lorvelix.campus.R.id.right_tv_btn);
        mBtnClear.setText(com.lorvelix.campus.R.string.clear_empty);
        mBtnClear.setSelected(true);
        mBtnClear.setOnClickListener(mClickListener);
        // Stays disabled until a load finds rows to show.
        mBtnClear.setEnabled(false);

        mEmptyView = findViewById(com.lorvelix.campus.R.id.empty_view);
        mTvEmpty = (TextView) mEmptyView.findViewById(com.lorvelix.campus.R.id.tv_empty);
        mTvEmpty.setText("暂无通知");
        mTvEmpty.setVisibility(View.VISIBLE);

        mLv = (ListView) findViewById(com.lorvelix.campus.R.id.lv);
        mAdapter = new MyAdapter();
        mOuterAdapter = new HeaderAndFooterAdapter(mAdapter);
        mLv.setAdapter(mOuterAdapter);
        mLv.setOnItemClickListener(mItemClickListener);
        mLv.setOnItemLongClickListener(mItemLongClickListener);
        mFooterView = LayoutInflater.from(mContext).inflate(com.lorvelix.campus.R.layout.item_loading_with_txt, mLv, false);
        mProgress = mFooterView.findViewById(com.lorvelix.campus.R.id.pg_loading);
        mProgress.setVisibility(View.GONE);
        // 18 dp of vertical padding converted to pixels for the footer.
        int paddingV = SystemUtils.dpToPx(mContext, 18.0F);
        mFooterView.setPadding(0, paddingV, 0, paddingV);
        mTVFooter = (TextView) mFooterView.findViewById(com.lorvelix.campus.R.id.tv_loading);
        mTVFooter.setText("查看较早前的消息...");
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so messages stored while the screen was away appear.
        intialData();
    }

    /**
     * Worked cases: with 3 state-false and 5 state-true messages, the 3 are shown and the footer
     * is added, and tapping it later swaps in the 5. With 0 state-false and 5 state-true messages,
     * the 5 are shown with no footer. With none of either, only the clear button is disabled.
     */
    private void intialData() {
        new ThreadPoolJob() {
            @Override
            protected void run() {
                List<BaseNotifyMsg> list = mDAO.queryMsgListByMsgTypesAndState(mMsgTypes, false);
                if (list != null && list.size() > 0) {
                    final List<T> newData = generalDataFromBaseNotifyMsg(list);
                    final int oldDataCount = mDAO.queryMsgCountByMsgTypesAndState(mMsgTypes, true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The footer is added only while it has no parent, so repeated resumes
                            // do not add it twice.
                            if (oldDataCount > 0 && mFooterView.getParent() == null) {
                                mOuterAdapter.addFooterView(mFooterView);
                            }
                            mAdapter.setData(newData);
                            // Rows with empty or unparsable bodies are dropped, so newData can be
                            // empty even though the query returned messages.
                            if (newData == null || newData.isEmpty()) {
                                mBtnClear.setEnabled(false);
                            } else {
                                mBtnClear.setEnabled(true);
                            }
                            LogUtils.log("testdata", "newData:" + mAdapter.mData.size());
                        }
                    });
                } else {
                    List<BaseNotifyMsg> readMsgs = mDAO.queryMsgListByMsgTypesAndState(mMsgTypes, true);
                    if (readMsgs != null  && readMsgs.size() > 0) {
                        final List<T> oldData = generalDataFromBaseNotifyMsg(readMsgs);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (oldData == null || oldData.isEmpty()) {
                                    mBtnClear.setEnabled(false);
                                } else {
                                    mBtnClear.setEnabled(true);
                                }
                                mAdapter.setData(oldData);
                                LogUtils.log("testdata", "oldData:" + mAdapter.mData.size());
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnClear.setEnabled(false);
                            }
                        });
                    }
                }
                // Runs on the worker thread, possibly before the posted UI updates have replaced
                // mAdapter's data.
                LogUtils.log("testdata", mAdapter.mData.size()+"");
            }
            @Override
            protected void onPostRun() {
                // Sets the empty view, then updates the read state for all of mMsgTypes after the
                // rows have been queried.
                mLv.setEmptyView(mEmptyView);
                mDAO.updateReadStateByMstTypes(mMsgTypes);
            }
        }.start();
    }
    /**
     * Order is kept. Null messages and empty bodies are skipped, and parse exceptions are
     * swallowed so the row is dropped. Example: 4 messages, one with an empty body and one with
     * invalid JSON, give 2 items. Each kept item gets mMsg set so single delete can use its rowid.
     */
    final List<T> generalDataFromBaseNotifyMsg(List<BaseNotifyMsg> list) {
        List<T> newData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BaseNotifyMsg msg = list.get(i);

            if (msg == null || TextUtils.isEmpty(msg.msg_body)) {
                continue;
            }
            T data = null;
            try {
                data = mGson.fromJson(msg.msg_body, mClass);
            } catch (Exception e) {
            }
            if (data != null ) {
                data.mMsg = msg;
                newData.add(data);
            }
        }
        return newData;
    }

    /**
     * Does nothing when the adapter is empty. Otherwise a non-cancelable progress dialog stays up
     * until the worker's result is posted back. On success the footer is removed and the rows are
     * cleared. On failure only a toast appears, and the clear button keeps the disabled state set
     * by the caller.
     */
    final void deleteAllMsg() {
        if (mAdapter.getCount() > 0) {
            showProgressDialog("");
            mProgressDialog.setCancelable(false);
            new ThreadPoolJob() {
                @Override
                protected void run() {
                    if (mDAO.deleteAll(mMsgTypes)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                mOuterAdapter.removeFooterView(mFooterView);
                                mAdapter.clear();
                                mBtnClear.setEnabled(false);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                Toast.makeText(mContext, "删除失败",5000).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Shows the spinner and loading text, then replaces the whole adapter contents with the
     * state-true messages, so the earlier rows are no longer listed. The footer is removed in both
     * branches, and mLv.post runs the updates on the UI thread.
     */
    final void loadHistory() {
        mProgress.setVisibility(View.VISIBLE);
        mTVFooter.setText("正在加载...");
        new ThreadPoolJob() {
            @Override
            protected void run() {
                List<BaseNotifyMsg> newMsgList = mDAO.queryMsgListByMsgTypesAndState(mMsgTypes, true);
                if (newMsgList != null && newMsgList.size() > 0) {
                    final List<T> newData = generalDataFromBaseNotifyMsg(newMsgList);
                    mLv.post(new Runnable() {
                        @Override
                        public void run() {
                            mOuterAdapter.removeFooterView(mFooterView);
                            mAdapter.setData(newData);
                        }
                    });
                } else {
                    mLv.post(new Runnable() {
                        @Override
                        public void run() {
                            mOuterAdapter.removeFooterView(mFooterView);
                            mOuterAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }.start();
    }

    protected class MyAdapter extends BaseAdapter {

        public List<T> mData = new ArrayList<>();

        /**
         * Clears the previous list before adopting the given list reference, which then becomes
         * the backing list.
         */
        public void setData(List<T> data) {
            if (mData != null) {
                mData.clear();
            }
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list, or adopts the given list when there is none.
         */
        public void addData(List<T> data) {
            if (mData == null) {
                mData = data;
            } else {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Returns null when there is no list. Otherwise i must be within 0 to getCount() - 1.
         */
        @Override
        public T getItem(int i) {
            return mData == null ? null : mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built by the subclass from the typed item.
            return getViewImpl(getItem(position), position, convertView, parent);
        }
    }
}
