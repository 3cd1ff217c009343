/*
 * Fragment pager for the full-screen story views. The int type given at construction picks both
 * the data source and the StoryFinalFragment factory: types 7 and 8 page through users, 11 through
 * dates, 12 shows a single page holding the whole story list, and all other types page through
 * infos. Callers fill the lists with the set, append and prepend methods and then refresh the
 * pager. Because getItemPosition always answers POSITION_NONE, every refresh rebuilds all pages.
 * destroyItem and saveState catch and log exceptions thrown by the base class.
 */
package com.lorvelix.story.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.story.model.net.data.StoryDateResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.ui.frament.StoryFinalFragment;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryFinalPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = StoryFinalPagerAdapter.class.getSimpleName();

    private List<StoryInfo> infos = new ArrayList<>();
    private List<StoryUserInfo> users = new ArrayList<>();
    private List<StoryDateResult.StoryDate> dates = new ArrayList<>();

    public List<StoryInfo> getInfos() {
        return infos;
    }

    /**
     * A null argument leaves the current stories untouched, unlike an empty list, which clears
     * them.
     */
    public void setInfos(List<StoryInfo> infos) {
        if (infos != null) {
            this.infos.clear();
            this.infos.addAll(infos);
        }
    }

    /**
     * Appends only stories not already present, compared through contains and so through equals;
     * duplicates inside the argument are also added once.
     */
    public void appendInfos(List<StoryInfo> infos) {
        if (infos != null) {
            for (StoryInfo info : infos) {
                if (!this.infos.contains(info)) {
                    this.infos.add(info);
                }
            }
        }
    }

    /**
     * Each new story is inserted at index 0 in turn, so the incoming order is reversed: incoming
     * [A, B] over [C] gives [B, A, C].
     */
    public void prependNewInfos(List<StoryInfo> infos) {
        if (infos != null) {
            for (StoryInfo info : infos) {
                if (!this.infos.contains(info)) {
                    this.infos.add(0, info);
                }
            }
        }
    }

    /**
     * Unlike prependNewInfos, this keeps the incoming order and adds duplicates: [A, B] over [C]
     * gives [A, B, C].
     */
    public void prependInfos(List<StoryInfo> infos) {
        if (infos != null) {
            this.infos.addAll(0, infos);
        }
    }

    /**
     * Notification data read only by type 4 pages; set it before the pager builds those pages.
     */
    private StoryNotifyMsg notifyMsg;
    private BaseNotifyMsg baseMsg;

    public void setNotifyMsg(StoryNotifyMsg notifyMsg, BaseNotifyMsg baseMsg) {
        this.notifyMsg = notifyMsg;
        this.baseMsg = baseMsg;
    }

    /**
     * Fixed at construction; selects the factory in getItem and the list that getCount measures.
     */
    private int type = 0;

    public StoryFinalPagerAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;

        LogUtils.log(TAG, "mType:" + this.type);
    }

    /**
     * Null is ignored; otherwise the users are replaced wholesale. setDates below follows the same
     * rule.
     */
    public void setUsers(List<StoryUserInfo> users) {
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
        }
    }

    public void setDates(List<StoryDateResult.StoryDate> dates) {
        if (dates != null) {
            this.dates.clear();
            this.dates.addAll(dates);
        }
    }

    /**
     * When the first incoming date has the same cdate as the last one held, it is dropped: held
     * [d1, d2] plus incoming [d2, d3] gives [d1, d2, d3]. The removal changes the caller's list.
     */
    public void appendDates(List<StoryDateResult.StoryDate> dates) {
        if (dates != null) {
            // skip the first incoming date if it repeats the last one already shown
            if (!this.dates.isEmpty() && !dates.isEmpty() && this.dates.get(this.dates.size() - 1).cdate.equals(dates.get(0).cdate)) {
                dates.remove(0);
            }
            this.dates.addAll(dates);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Each case must agree with getCount: positions index users for types 7 and 8, dates for
        // 11 and infos otherwise, while type 12 ignores the position and passes all of infos.
        switch (type) {
            case 11:
                fragment = StoryFinalFragment.newDateInstance(dates.get(position));
                break;
            case 0:
                fragment = StoryFinalFragment.newFeedInstance(infos.get(position));
                break;
            case 6:
                fragment = StoryFinalFragment.newPlayerInstance(infos.get(position));
                break;
            case 4:
                fragment = StoryFinalFragment.newNotifyInstance(infos.get(position), notifyMsg, baseMsg);
                break;
            case 9:
                fragment = StoryFinalFragment.newSingleInstance(infos.get(position));
                break;
            case 12:
                fragment = StoryFinalFragment.newListInstance(infos);
                break;
            case 10:
                fragment = StoryFinalFragment.newStoryInstance(infos.get(position));
                break;
            case 7:
                // Types 7 and 8 both build user pages and differ only in the flag passed, true for
                // 7 and false for 8.
                fragment = StoryFinalFragment.newUserInstance(users.get(position), true);
                break;
            case 8:
                fragment = StoryFinalFragment.newUserInstance(users.get(position), false);
                break;
            default:
                fragment = StoryFinalFragment.newInstance(infos.get(position));
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.log(TAG, "destroyItem >>> position:" + position);
        // An exception from the base removal is logged and swallowed, so paging continues.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            LogUtils.warn(TAG, "Catch destroyItem Exception");
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LogUtils.log(TAG, "instantiateItem >>> position:" + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // Type 12 always reports one page, even when infos is empty.
        if (type == 8 || type == 7) {
            return users.size();
        } else if (type == 11) {
            return dates.size();
        } else if (type == 12) {
            return 1;
        }
        return infos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of keeping
        // existing fragments, so list edits always show, at the cost of rebuilding each page.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // If the base save throws, null is returned, so no page state is saved.
        Parcelable state = null;
        try {
            state = super.saveState();
        } catch (Exception e) {
            LogUtils.warn(TAG, "Catch saveState Exception");
            e.printStackTrace();
        }
        return state;
    }
}
