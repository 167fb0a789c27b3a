/*
 * Hosts a two-page header pager and relays the shown user, the own-profile flag and the
 * auto-follow flag to its pages. The page fields start as instances created up front, and the
 * setters push values to whichever instances they hold. instantiateItem points the fields at the
 * fragments the pager actually uses and pushes the stored values again. initUI must run after
 * headerPager and circleIndicator are bound.
 */
package com.ralvivel.app.walif.fragments.user;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.model.User;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.ViewById;

/**
 * Two-page header pager; the adapter creates the child page fragments and the fields track the
 * instances currently held by the pager.
 */
public class UserHeaderPagerFragment extends Fragment {

    @ViewById
    ViewPager headerPager;
    @ViewById
    CircleIndicator circleIndicator;

    /**
     * Placeholders until instantiateItem replaces them; values set on them earlier reach the shown
     * pages only through the push in instantiateItem.
     */
    UserHeaderPresentationFragment_ userHeaderPresentationFragment_ = new UserHeaderPresentationFragment_();
    UserHeaderInfoFragment_ userHeaderInfoFragment_ = new UserHeaderInfoFragment_();

    /**
     * The number of header pages shown in the pager.
     */
    private static final int NUM_PAGES = 2;

    PagerAdapter mPagerAdapter;

    User userObj;

    /**
     * Only stored here; it reaches the presentation page when setUserObj or instantiateItem runs,
     * so set it before setUserObj for that path to carry it.
     */
    private boolean autoFollowActionFromSignup = false;

    Boolean isMyProfile = false;

    public UserHeaderPagerFragment() {
    }

    public User getUserObj() {
        return userObj;
    }

    public void setUserObj(User userObj) {
        this.userObj = userObj;

        userHeaderPresentationFragment_.setUserObj(userObj);
        // Passes the flag's value at this moment; a later change is not forwarded until
        // instantiateItem.
        userHeaderPresentationFragment_.setAutoFollowActionFromSignup(autoFollowActionFromSignup);
        userHeaderInfoFragment_.setUserObj(userObj);
    }

    public void setMyProfile(Boolean myProfile) {
        isMyProfile = myProfile;

        userHeaderPresentationFragment_.setMyProfile(myProfile);
    }

    void initUI() {
        // The child fragment manager makes the pages belong to this fragment.
        mPagerAdapter = new UserHeaderPagerFragment.ScreenSlidePagerAdapter(getChildFragmentManager());
        headerPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter so the indicator can take its dot count from the pager's adapter.
        circleIndicator.setViewPager(headerPager);
    }

    public void setAutoFollowActionFromSignup(boolean autoFollowActionFromSignup) {
        this.autoFollowActionFromSignup = autoFollowActionFromSignup;
    }

    /**
     * Pager adapter showing the presentation page first and the info page second.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return new UserHeaderPresentationFragment_();

                case 1:

                    return new UserHeaderInfoFragment_();
            }
            return new UserHeaderPresentationFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state instead of calling
            // getItem, so both new and restored pages are captured here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof UserHeaderPresentationFragment_) {
                userHeaderPresentationFragment_ = (UserHeaderPresentationFragment_) item;
                if (userObj != null) {
                    userHeaderPresentationFragment_.setUserObj(userObj);
                    userHeaderPresentationFragment_.setAutoFollowActionFromSignup(autoFollowActionFromSignup);
                }
                // Applied even when no user is set, unlike the two values above.
                userHeaderPresentationFragment_.setMyProfile(isMyProfile);
            } else if (item instanceof UserHeaderInfoFragment_) {
                userHeaderInfoFragment_ = (UserHeaderInfoFragment_) item;
                if (userObj != null) {
                    userHeaderInfoFragment_.setUserObj(userObj);
                }
            }
            return item;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
