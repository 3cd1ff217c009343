package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvelix.model.UserSession;
import com.lorvelix.utils.LogUtils;

/**
 * Defers building the subclass view until the fragment is first visible to the user. Subclasses
 * use the *Lazy hooks, because the lifecycle methods are final here.
 */
public abstract class LazyFragment extends MainFragment {
    private boolean lazyLoaded = false;
    private boolean lazyLoadEnabled = true;
    private FrameLayout lazyContainer;
    private boolean lazyStarted = false;
    private Bundle savedBundle;

    @Override
    protected final void onCreateContentView(Bundle savedInstanceState) {
        LogUtils.log(logTag, "onCreateView() : getUserVisibleHint():" + getUserVisibleHint());
        super.onCreateContentView(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            // Lazy loading stays on unless the arguments set this key to false.
            lazyLoadEnabled = args.getBoolean("intent_boolean_lazyLoad", lazyLoadEnabled);
        }
        if (lazyLoadEnabled) {
            savedBundle = savedInstanceState;
            if (getUserVisibleHint() && !lazyLoaded) {
                onCreateViewLazy(savedInstanceState);
                lazyLoaded = true;
            } else {
                // fragment not visible yet.
                // make a container for subclass's setContentView() use
                lazyContainer = new FrameLayout(getHostContext());
                lazyContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ));
                // Installs the placeholder through super. Once it is attached, the setContentView
                // overrides below put the subclass layout inside it instead of replacing it.
                super.setContentView(lazyContainer);
            }
        } else {
            onCreateViewLazy(savedInstanceState);
            lazyLoaded = true;
        }
    }

    /**
     * Creates the lazy view the first time the fragment becomes visible and
     * dispatches the lazy start/stop callbacks when its visibility changes.
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("TAG", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        // The visibility hint can arrive before the view exists. The content-view check leaves the
        // first load to onCreateContentView in that case. A load here also calls onResumeLazy, since
        // onResume has already run without it.
        if (isVisibleToUser && !lazyLoaded && getContentView() != null) {
            onCreateViewLazy(savedBundle);
            lazyLoaded = true;
            onResumeLazy();
        }
        // Once loaded, a visibility change starts or stops the fragment unless it already is, so a
        // hidden page is stopped while the activity keeps running.
        if (lazyLoaded && getContentView() != null) {
            if (isVisibleToUser && !lazyStarted) {
                lazyStarted = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && lazyStarted) {
                lazyStarted = false;
                onFragmentStopLazy();
            }
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        // A placeholder with a parent means the lazy path is active. The new layout replaces the
        // container's children and the attached root stays in place.
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            final View inflated = layoutInflater.inflate(layoutResID, lazyContainer, false);
            lazyContainer.addView(inflated);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            lazyContainer.addView(view);
        } else {
            super.setContentView(view);
        }
    }


    @Deprecated
    @Override
    public final void onStart() {
        LogUtils.log(logTag, "onStart() : getUserVisibleHint():" + getUserVisibleHint());
        super.onStart();
        // lazyStarted keeps start and stop paired. A start already fired by a visibility change is
        // not repeated, and hidden fragments are never started here.
        if (lazyLoaded && !lazyStarted && getUserVisibleHint()) {
            lazyStarted = true;
            onFragmentStartLazy();
        }
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        LogUtils.log(logTag, "onStop() called: getUserVisibleHint():" + getUserVisibleHint());
        if (lazyLoaded && lazyStarted && getUserVisibleHint()) {
            lazyStarted = false;
            onFragmentStopLazy();
        }
    }

    protected void onFragmentStartLazy() {
        LogUtils.log(logTag, "onFragmentStartLazy() called with: ");
    }

    protected void onFragmentStopLazy() {
        LogUtils.log(logTag, "onFragmentStopLazy() called with: ");
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.log(logTag, "onCreateViewLazy() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    protected void onResumeLazy() {
        LogUtils.log(logTag, "onResumeLazy() called with: ");
    }

    protected void onPauseLazy() {
        LogUtils.log(logTag, "onPauseLazy() called with: ");
    }

    protected void onDestroyViewLazy() {
    }

    @Deprecated
    @Override
    public final void onResume() {
        LogUtils.log(logTag, "onResume() : getUserVisibleHint():" + getUserVisibleHint());
        super.onResume();
        // The resume hook is skipped while no user is signed in.
        if (UserSession.getCurrentUser() != null && lazyLoaded) {
            onResumeLazy();
        }
    }

    @Deprecated
    @Override
    public final void onPause() {
        LogUtils.log(logTag, "onPause() : getUserVisibleHint():" + getUserVisibleHint());
        super.onPause();
        if (lazyLoaded) {
            onPauseLazy();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        LogUtils.log(logTag, "onDestroyView() : getUserVisibleHint():" + getUserVisibleHint());
        super.onDestroyView();
        if (lazyLoaded) {
            onDestroyViewLazy();
        }
        // Cleared so that the next view creation builds the content again.
        lazyLoaded = false;
    }


}
