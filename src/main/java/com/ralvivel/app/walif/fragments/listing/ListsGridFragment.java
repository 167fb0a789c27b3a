/*
 * Hosts a two-tab header for personal and saved lists above a child container. initUI binds the
 * header views and tab click handlers, then fills the container. With no auth token it shows an
 * embedded sign-in fragment and hides the header. Otherwise it shows a list fragment for the
 * selected tab. Each insert runs a child transaction that replaces the container contents at once.
 * All inserts do nothing until myContainer has been bound.
 */
package com.ralvivel.app.walif.fragments.listing;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.authenticationStep.MainAuthenticationFragment_;
import com.ralvivel.app.walif.services.ListService;

public class ListsGridFragment extends Fragment {

    ListService listService;

    View headerLayout;

    TextView personalTV;

    TextView savedTV;

    View spinnerView;

    private static final String TAG = "ListsGridFragment";
    FrameLayout myContainer;
    /**
     * These resource values are loaded in the subclass's init_. The three colours feed
     * updateTabsUI.
     */
    float SCROLL_BREAK_POINT;
    float emptyViewTopMargin;
    float smallMargin;
    Drawable emptyListIcon;
    int walifDarkBlue;
    int white;
    int walifDarkGrey;

    void initUI() {

        // getView must be non-null here, so initUI may run only while the fragment has a view.
        personalTV = (TextView) getView().findViewById(R.id.personalTV);
        savedTV = (TextView) getView().findViewById(R.id.savedTV);
        headerLayout = getView().findViewById(R.id.headerLayout);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchView((TextView) v);
            }
        };

        personalTV.setOnClickListener(clickListener);
        savedTV.setOnClickListener(clickListener);


        // A null token is taken as signed out: the sign-in fragment replaces the lists and the
        // header is hidden.
        if (AppPreferences.getAuthToken() == null) {
            insertAuthView();
            headerLayout.setVisibility(View.GONE);


        } else {

            // selectedTab is kept only in this instance, so rebuilding the view in the same
            // instance reopens the last tab.
            if (selectedTab == 0) {
                headerLayout.setVisibility(View.VISIBLE);

                insertMyListsTab();
            } else {
                headerLayout.setVisibility(View.VISIBLE);

                insertFollowingListsTab();

            }
        }


    }

    /**
     * 0 selects personal lists and 1 selects saved lists. These match the tab views' tags "0" and
     * "1".
     */
    private int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    void switchView(TextView v) {
        // The tag decides the tab. Pressing the current tab only recolours it. From tab 0,
        // pressing the view tagged "1" sets selectedTab to 1, inserts the saved lists and turns
        // savedTV dark blue.
        String id = v.getTag().toString();
        Log.d("TAB PRESSED", v.getText().toString());

        if (id.equals("0") && selectedTab != 0) {
            selectedTab = 0;
            insertMyListsTab();


        } else if (id.equals("1") && selectedTab != 1) {
            selectedTab = 1;
            insertFollowingListsTab();


        }

        updateTabsUI();

    }

    void updateTabsUI() {
        if (selectedTab == 0) {
            personalTV.setBackgroundColor(walifDarkBlue);
            personalTV.setTextColor(white);

            savedTV.setBackgroundColor(white);
            savedTV.setTextColor(walifDarkGrey);
        } else if (selectedTab == 1) {
            savedTV.setBackgroundColor(walifDarkBlue);
            savedTV.setTextColor(white);


            personalTV.setBackgroundColor(white);
            personalTV.setTextColor(walifDarkGrey);
        }
    }

    public void refreshFragment() {

        // Guards the broadcast path, since initUI needs an attached fragment with a view.
        if (getActivity() == null || !isAdded()) return;

        initUI();
    }

    protected void onRefreshLoggedStatus() {
        // Re-running initUI swaps between sign-in and the lists after the login state changes.
        initUI();
    }

    public void insertAuthView() {

        // myContainer is null before the view is bound and after it is destroyed.
        if (myContainer == null) {
            return;
        }

        try {
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            Fragment fragment = MainAuthenticationFragment_.builder()
                    .isOnBoarding(false).isInModal(false).isNestedNavigation(true).selectedTabInMainActivity(1)
                    .savePendingPageBeforSignup(true).pendingPageBeforSignup(2).build();
            transaction.replace(R.id.myContainer, fragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the swap proceed even after state has been saved. The
            // change may then be lost on restore. executePendingTransactions applies it
            // immediately.
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();

        } catch (Exception e) {
            // Failures are printed and swallowed, leaving the container unchanged.
            e.printStackTrace();
        }


    }

    public void insertMyListsTab() {

        if (myContainer == null) {
            return;
        }

        try {
            // Personal lists, with no business filter and shown in profile mode.
            ListsListFragment_ fragment = (ListsListFragment_) ListsListFragment_.builder().businessID(null).taskToRun(ListsListFragment.ListTask.MY_LISTS).build();

            fragment.setMyProfile(true);
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();

            transaction.replace(R.id.myContainer, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertFollowingListsTab() {
        if (myContainer == null) {
            return;
        }
        try {
            // Same as the personal tab, but the saved lists are loaded instead.
            ListsListFragment_ fragment = (ListsListFragment_) ListsListFragment_.builder().businessID(null).taskToRun(ListsListFragment.ListTask.SAVED_LISTS).build();

            fragment.setMyProfile(true);
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();

            transaction.replace(R.id.myContainer, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String REMOVE_LIST = "REMOVE_LIST";
    public static final String FOLLOW = "follow";
    public static final String LIST_ID = "list.id";
    public static final String BUSINESS_ID = "business_id";
    public static final String NEW_NAME = "new.name";
    public static final String KEY_REFRESH = "com.walif.action.refresh.lists";
    public static final String IS_PRIVATE = "isPrivate";
    ProgressDialog progressDialog;


}
