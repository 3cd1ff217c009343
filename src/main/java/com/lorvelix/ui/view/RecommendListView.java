/*
 * Wraps a horizontally scrolling, single-row RecyclerView of FindUser items inside a
 * RelativeLayout. Every constructor calls initUI, which builds the list with a one-span horizontal
 * StaggeredGridLayoutManager, a fixed 114 dp height and a FindUserAdapter bound to mFindUsers.
 * upDateUi replaces that list's contents in place and refreshes the adapter, so the adapter keeps
 * the same list object throughout.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvelix.entity.FindUser;
import com.lorvelix.ui.adapter.FindUserAdapter;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendListView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Handed to the adapter once in initUI and afterwards only changed in place by upDateUi.
     */
    private ArrayList<FindUser> mFindUsers=new ArrayList<>();
    private FindUserAdapter mAdapter;

    public RecommendListView(Context context) {
        super(context);
        mContext=context;
        initUI();
    }

    public RecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initUI();
    }

    public RecommendListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initUI();
    }

    /**
     * Depends on mAdapter, which initUI creates in every constructor.
     */
    public void setOnItemClickLitener(FindUserAdapter.OnItemClickListener onItemClickLitener) {
        mAdapter.setItemListener(onItemClickLitener);
    }

    private void initUI(){
        mRecyclerView =new RecyclerView(mContext) ;
        mRecyclerView=new RecyclerView(mContext);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRecyclerView, lp);
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter=new FindUserAdapter(mContext,mFindUsers);
        mRecyclerView.setAdapter(mAdapter);
        // The height is set after addView so getLayoutParams returns the params attached there,
        // replacing WRAP_CONTENT with 114 dp.
        ViewGroup.LayoutParams param=mRecyclerView.getLayoutParams();
        param.height= SystemUtils.dpToPx(mContext,114);
        mRecyclerView.setLayoutParams(param);
    }

    public void upDateUi(List<FindUser> list){
        // Clearing before adding makes this a replacement, not an append; passing mFindUsers
        // itself would empty it before addAll runs.
        mFindUsers.clear();
        mFindUsers.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        if(mAdapter!=null)
        mAdapter.notifyDataSetChanged();
    }

}
