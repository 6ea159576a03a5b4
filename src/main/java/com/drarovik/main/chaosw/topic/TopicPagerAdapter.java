package com.drarovik.main.chaosw.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 试题分页: one TopicFragment per question of TopicClient's list, which each fragment reads by
 * position.
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    private TopicFragment mCurrentFragment;
    /**
     * This is the count the pager was last told. ViewPager throws if getCount changes without
     * notifyDataSetChanged, so the live list size is not returned directly.
     */
    private int mCount;
    /**
     * Keeps getCount from posting another notification until the posted one has run.
     */
    private boolean mRecountPosted;

    public TopicPagerAdapter(FragmentManager fm, List<TopicBean> topics) {
        super(fm);
        this.mCount = topics.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position goes into the arguments, so a restored fragment reads its question
        // from TopicClient again.
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TopicFragment.TOPIC_POS, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A record's statistics (TopicUtil.handleTopic) put a new list in TopicClient without
        // telling the pager, which keeps the count it was told until the change is passed on at
        // the next turn.
        if (mCount != TopicClient.getInstance().getTopic().size() && !mRecountPosted) {
            mRecountPosted = true;
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
        }
        return mCount;
    }

    @Override
    public void notifyDataSetChanged() {
        mCount = TopicClient.getInstance().getTopic().size();
        mRecountPosted = false;
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentFragment = (TopicFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * 当前显示的题目; null before the pager has shown a page.
     */
    public TopicFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Removes the question at position from the list; the pages are rebuilt, since each page
     * reads its question by position.
     */
    public void remove(int position) {
        // Removes from the shared list; mCount catches up in notifyDataSetChanged.
        TopicClient.getInstance().getTopic().remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on a notify, since each fragment is bound to a
        // position.
        return POSITION_NONE;
    }
}
