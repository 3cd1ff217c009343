/*
 * Base for profile tabs whose scrolling view sits under a shared header. onCreateView asks the
 * subclass for that view, adds a spacer header or a scroll listener according to its type, and
 * then calls setupView. adjustScroll moves the content to match a scroll height a host supplies,
 * and setHeaderHeight resizes the header view. Key and user jid can be kept in the arguments and
 * are restored in onCreate.
 */
package com.lorvelix.ui.fragment.profile;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lorvelix.ui.adapter.TransparentHeaderRecyclerAdapter;
import com.lorvelix.utils.SystemUtils;

public abstract class ScrollFragment<T extends View> extends ScrollHolderFragment {
    public abstract void onScrollSetup();

    public abstract void onScrollChanged(int top);

    public abstract void setupView();

    public abstract void onScrollStateChanged(int state);

    public abstract T createContent(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    public abstract void setUserJid(String userJid);

    private T content;
    private String key;

    /**
     * For ListView content this is a plain spacer View added as list header. For RecyclerView
     * content it is the TransparentHeaderRecyclerAdapter's header view, fetched in
     * setHeaderHeight. ScrollView content leaves it null.
     */
    View headerView;

    /**
     * The latest distance adjustScroll computed for RecyclerView content.
     */
    int scrollDistance;
    int topOffset;
    boolean scrolling;

    public void setHeaderHeight(int height) {
        // With RecyclerView content, the adapter must be a TransparentHeaderRecyclerAdapter or
        // this cast throws. A null adapter skips the lookup.
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() != null) {
            headerView = ((TransparentHeaderRecyclerAdapter) ((RecyclerView) content).getAdapter()).getHeaderView();
        }
        if (headerView != null) {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            // The header is 40dp shorter than asked, the same 40dp the RecyclerView content has as
            // top padding. For example, 300 px where dpToPx makes 40dp into 120 gives 180 px.
            layoutParams.height = height - SystemUtils.dpToPx(getContext(), 40);
            headerView.setLayoutParams(layoutParams);
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Keeps the key and the user's jid in the arguments too, so that both come back when the
     * fragment is recreated: onCreate restores both.
     */
    void keepArguments(String key, String jid) {
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("jid", jid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the key and jid set directly on the instance stay as they are.
        if (getArguments() != null) {
            key = getArguments().getString("key");
            setUserJid(getArguments().getString("jid"));
        }
    }

    public T getContent() {
        return content;
    }

    public final void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Subclasses receive null as container, so anything they inflate gets no parent layout
        // params.
        content = createContent(inflater, null, savedInstanceState);
        if (content == null) {
            throw new IllegalStateException("ScrollFragment onCreateView error");
        }
        // The spacer header sits at list position 0, which is why adjustScroll selects position 1.
        if (content instanceof ListView) {
            headerView = new View(getContext());
            ((ListView) content).addHeaderView(headerView);
            ((ListView) content).setOnScrollListener(new ListScrollListener(this));
        } else if (content instanceof ScrollView) {

        } else if (content instanceof RecyclerView) {
            ((RecyclerView) content).setOnScrollListener(new FragmentScrollListener(this));
        }
        // setupView runs last, when getContent() is non-null and the scroll listener is attached.
        setupView();
        return content;
    }

    @Override
    public void adjustScroll(int scrollHeight, int minHeight) {
        // Before onCreateView there is no content and the call does nothing.
        if (content != null) {
            if (content instanceof ListView) {
                // With scrollHeight 0 and the list already past its spacer header, the list is
                // left where it is instead of being pulled back.
                if (scrollHeight == 0 && ((ListView) content).getFirstVisiblePosition() >= 1) {
                    return;
                }
                ((ListView) content).setSelectionFromTop(1,
                        scrollHeight);
            } else if (content instanceof ScrollView) {
                ((ScrollView) content).scrollTo(0, minHeight - scrollHeight);
            } else if (content instanceof RecyclerView) {
                // For example, minHeight 400 and scrollHeight 100 give 300. That value goes to
                // onScrollChanged, and item 0 is placed at offset -300, i.e. 300 px above the top.
                scrollDistance = minHeight - scrollHeight;
                onScrollChanged(scrollDistance);
                if (((RecyclerView) content).getLayoutManager() != null) {
                    if (((RecyclerView) content).getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) ((RecyclerView) content).getLayoutManager()).scrollToPositionWithOffset(0, -scrollDistance);
                    } else if (((RecyclerView) content).getLayoutManager() instanceof GridLayoutManager) {
                        ((GridLayoutManager) ((RecyclerView) content).getLayoutManager()).scrollToPositionWithOffset(0, -scrollDistance);
                    }

                }
            }
        }
    }
}
