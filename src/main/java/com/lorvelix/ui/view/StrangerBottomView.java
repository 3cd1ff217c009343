/*
 * Bottom bar with an ignore button and a chat button, inflated from a layout into this view. Every
 * constructor runs initUI, which inflates the layout and then lets AndroidAutowire fill the
 * @AndroidView fields from their ids. It then attaches one shared click listener that picks the
 * callback method from the clicked view's id. Clicks are dropped while no callback is set.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

public class StrangerBottomView extends RelativeLayout {
    private static final String TAG = StrangerBottomView.class.getSimpleName();

    @AndroidView(R.id.btn_ignore)
    private FrameLayout mBtnIgnore;
    @AndroidView(R.id.btn_chat)
    private FrameLayout mBtnChat;

    public interface OnHandleEventCallback {
        void onEventIgnore();

        void onEventChat();
    }
    StrangerBottomView.OnHandleEventCallback mEventCallback;

    public StrangerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public StrangerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public StrangerBottomView(Context context) {
        super(context);
        initUI();
    }


    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_stranger_bottom, this);
        // Runs after inflate and before setListeners, which dereferences the two fields this call
        // is expected to fill.
        AndroidAutowire.autowireView(this, getClass(), getContext());
        setListeners();
    }


    private void setListeners(){
        mBtnIgnore.setOnClickListener(mOnClickListener);
        mBtnChat.setOnClickListener(mOnClickListener);
    }

    public void setEventCallback(OnHandleEventCallback mEventCallback) {
        this.mEventCallback = mEventCallback;
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * initUI attaches it.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids other than the two buttons match no case and do nothing.
            switch (view.getId()){
                case R.id.btn_ignore:
                    if(mEventCallback != null)mEventCallback.onEventIgnore();
                    break;
                case R.id.btn_chat:
                    if(mEventCallback != null)mEventCallback.onEventChat();
                    break;
            }
        }
    };
}
