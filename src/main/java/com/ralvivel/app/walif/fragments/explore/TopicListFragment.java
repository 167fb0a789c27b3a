/*
 * Shows the topic tabs. initUI sets the toolbar and title, then updateView builds one page title
 * for All plus one per stakeholder stored in AppPreferences. It wires those titles into a
 * FragmentPagerAdapter on topicsPager and links topicsTabs to it. Each page is a
 * TopicListPagerFragment created with its tab position and the selected topic id.
 */
package com.ralvivel.app.walif.fragments.explore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.Stakeholder;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.WalkthroughService;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;

public class TopicListFragment
        extends BaseFragment {

    /**
     * Same tag the subclass uses when queuing updateView, so onDetach drops that queued call once
     * the fragment leaves its activity.
     */
    private static final String cancelTopicListTag = "cancelTopicListTag";

    String selectedTopicId;

    ViewPager topicsPager;

    Toolbar toolbar;

    MaterialTabs topicsTabs;

    WalkthroughService walkService;

    List<Stakeholder> stakeholders;


    void initUI(){
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast requires the host activity to be an AppCompatActivity.
        activity.setSupportActionBar(toolbar);

        getActivity().setTitle(R.string.topics);

        updateView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UiThreadExecutor.cancelAll(cancelTopicListTag);
    }

    void updateView() {
        TopicsPagerAdapter pb = new TopicsPagerAdapter(getChildFragmentManager());
        List<String> titles = new ArrayList<String>();
        // Title index 0 is All and the map values follow; TopicListPagerFragment mirrors this by
        // putting "0" first and the map keys after it.
        titles.add(getString(R.string.all)); //[0]

        Map<String, String> map = new HashMap<>();
        map = AppPreferences.getSkateHolderInAppPreferences();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            titles.add(entry.getValue());
        }
        pb.setmTitles(titles);
        topicsPager.setAdapter(pb);
        // Keeps up to four pages on each side of the current one alive, so with five tabs or fewer
        // no page is recreated while swiping.
        topicsPager.setOffscreenPageLimit(4);
        topicsTabs.setViewPager(topicsPager);

    }

    public class TopicsPagerAdapter extends FragmentPagerAdapter {

        private List<String> mTitles = new ArrayList<>();

        public List<String> getmTitles() {
            return mTitles;
        }

        public void setmTitles(List<String> mTitles) {
            this.mTitles = mTitles;
        }

        public TopicsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own position, so the pager fragment can pick its key, and the
            // same selectedTopicId, which it hands to its TopicNameAdapter.
            return TopicListPagerFragment_.builder().position(position).selectedTopicId(selectedTopicId).build();
        }


    }
}
