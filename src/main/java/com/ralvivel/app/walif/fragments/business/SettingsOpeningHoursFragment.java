/*
 * Shows a business's weekly opening hours as one text per day, fetching fresh business details
 * first when asked to. initUI either starts loadBusinessDetail, which sets loadDetail to false and
 * calls initUI again, or renders the hours. Rendering builds a single "Week" tab. The selected tab
 * title is matched against the opening-hours entries by getOpeningHours, and drawOpeningHours
 * merges the resulting day-indexed maps into the seven TextViews. The selected title and the
 * business are handed to the edit screen; queued work tagged cancelSettingsOpeningHoursTag is
 * cancelled in onDetach, and onRefreshOpening reruns the load on demand.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.ExtendedMaterialTabs;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.OpeningHours;
import com.ralvivel.app.walif.model.OpeningHoursItem;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SettingsOpeningHoursFragment extends BaseFragment {

    public static final String REFRESH_OPENING = "REFRESH_OPENING";
    /**
     * Tag carried by the subclass's queued UI and background tasks; onDetach cancels by this
     * value, so the subclass's literal tag string must stay equal to it.
     */
    private static final String cancelSettingsOpeningHoursTag = "cancelSettingsOpeningHoursTag";
    Toolbar toolbar;
    TextView mondayHoursTV;
    TextView tuesdayHoursTV;
    TextView wednesdayHoursTV;
    TextView thursdayHoursTV;
    TextView fridayHoursTV;
    TextView saturdayHoursTV;
    TextView sundayHoursTV;
    FancyButton editBtn;
    ExtendedMaterialTabs openingTabs;
    ViewPager openingPager;
    Business businessObj;
    /**
     * Starts true so the first initUI fetches details; loadBusinessDetail sets it false so the
     * next initUI renders instead of fetching again.
     */
    Boolean loadDetail = true;
    BusinessService businessService;
    ProgressDialog progressDialog;
    /**
     * Output format for displayed times, e.g. 09:00.
     */
    DateFormat dateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Input format of the open and close timestamps on each OpeningHoursItem; values that don't
     * parse with it are skipped in getOpeningHours.
     */
    DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /**
     * Title of the tab on screen, passed to the edit fragment; it stays empty until a tab list is
     * built.
     */
    String selectedTitle = "";

    /**
     * Runs twice per load: first with loadDetail true to start fetching, then from
     * loadBusinessDetail with loadDetail false to render. The edit button is wired only on the
     * rendering pass.
     */
    void initUI() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(R.string.opening_hours_action);
        if (loadDetail) {
            showProgressDialog();
            loadBusinessDetail();
        } else {
            // No entries at all: every day shows N.A., unlike the closed text that
            // drawOpeningHours uses when entries exist but none covers a day.
            if (businessObj.getOpeningHours() == null || businessObj.getOpeningHours().size() == 0) {
                mondayHoursTV.setText("N.A.");
                tuesdayHoursTV.setText("N.A.");
                wednesdayHoursTV.setText("N.A.");
                thursdayHoursTV.setText("N.A.");
                fridayHoursTV.setText("N.A.");
                saturdayHoursTV.setText("N.A.");
                sundayHoursTV.setText("N.A.");
            } else {
                final CharSequence[] items = new CharSequence[businessObj.getOpeningHours().size()];
                // Only the title Week is ever added, so the pager has a single tab and entries are
                // matched against that title.
                ArrayList<String> titleItems = new ArrayList();
                if (businessObj.getOpeningHours() != null) {
                    titleItems.add("Week");
                }
                final OpeningPagerAdapter openingPagerAdapter = new OpeningPagerAdapter(getChildFragmentManager());
                openingPagerAdapter.setmTitles(titleItems);
                // The page listener added in setupOpeningTabs reacts only to later page changes,
                // so the first title is stored and page 0 is drawn here directly.
                if (titleItems.size() > 0)
                    selectedTitle = titleItems.get(0).toString();
                setupOpeningTabs(openingPagerAdapter);
                drawOpeningHours(0, openingPagerAdapter);
            }
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title of the tab last selected, so the editor opens on the same
                    // set of hours.
                    mFragmentNavigation.pushFragment(OpeningHoursEditFragment_.builder().businessObj(businessObj).openingTitle(selectedTitle).build());
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending background loads, interrupting a running one, and queued UI calls so they
        // don't run against a detached fragment.
        BackgroundExecutor.cancelAll(cancelSettingsOpeningHoursTag, true);
        UiThreadExecutor.cancelAll(cancelSettingsOpeningHoursTag);
    }

    private void setupOpeningTabs(final OpeningPagerAdapter openingPagerAdapter) {
        openingPager.setAdapter(openingPagerAdapter);
        openingPager.setOffscreenPageLimit(4);
        openingTabs.setViewPager(openingPager);
        openingTabs.setTextSize(16);
        openingTabs.setSameWeightTabs(true);
        openingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the day texts for this tab's title and remembers the title for the edit
                // button.
                drawOpeningHours(position, openingPagerAdapter);
                selectedTitle = openingPagerAdapter.getPageTitle(position).toString();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as after view binding. Each time the fragment returns to
        // the front, the hours are redrawn, or the load is restarted while loadDetail is still
        // true.
        initUI();
    }

    public void loadBusinessDetail() {

        // Cleared before fetching, so the initUI at the end renders instead of starting another
        // load, even if the fetch throws.
        loadDetail = false;
        try {
            // Blocking call whose result replaces the business taken from the arguments. On any
            // exception, businessObj keeps its earlier value and the handler reports the error.
            businessObj = Business.fromDTO(businessService.getBusinessDetails(businessObj.getId()));
            dismissProgressDialog();
        } catch (HiDubaiApiCommonException ex) {
            ExceptionHandler.getInstance().handleException(ex);
        } catch (HiDubaiApiSilentException ex) {
            ExceptionHandler.getInstance().handleSilentException(ex);

        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Runs on both paths, so the dialog is closed and the screen drawn whether or not the
        // fetch succeeded.
        dismissProgressDialog();
        initUI();


    }

    void showProgressDialog() {
        // Does nothing while the fragment isn't visible, e.g. for a refresh broadcast received in
        // the background; the dialog instance is reused across calls.
        if (!isVisible()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (!isVisible()) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets every day to the closed text, then appends each day's ranges from every map that
     * getOpeningHours returns; index 0 is Monday through 6 for Sunday. Example: two Week entries
     * covering Monday, with 09:00–12:00 and 14:00–18:00, give Monday "09:00 - 12:00 \n" and "14:00
     * - 18:00 \n" joined by a newline. Days that no entry covers keep the closed text.
     */
    private void drawOpeningHours(int position, OpeningPagerAdapter openingPagerAdapter) {
        mondayHoursTV.setText(getString(R.string.closed));
        tuesdayHoursTV.setText(getString(R.string.closed));
        wednesdayHoursTV.setText(getString(R.string.closed));
        thursdayHoursTV.setText(getString(R.string.closed));
        fridayHoursTV.setText(getString(R.string.closed));
        saturdayHoursTV.setText(getString(R.string.closed));
        sundayHoursTV.setText(getString(R.string.closed));
        ArrayList<HashMap<Integer, String>> closureList = getOpeningHours(openingPagerAdapter.getmTitles().get(position));
        String mondayHours = "";
        String tuesdayHours = "";
        String wednesdayHours = "";
        String thursdayHours = "";
        String fridayHours = "";
        String saturdayHours = "";
        String sundayHours = "";
        for (HashMap<Integer, String> mapItem : closureList) {
            for (int i = 0; i < 7; i++) {
                if (mapItem.get(i) != null) {
                    switch (i) {
                        case 0:
                            // The newline separator goes only between entries, never before the
                            // first.
                            mondayHours += ((mondayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                        case 1:
                            tuesdayHours += ((tuesdayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                        case 2:
                            wednesdayHours += ((wednesdayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                        case 3:
                            thursdayHours += ((thursdayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                        case 4:
                            fridayHours += ((fridayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                        case 5:
                            saturdayHours += ((saturdayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                        case 6:
                            sundayHours += ((sundayHours.equals("") ? "" : "\n") + mapItem.get(i));
                            break;
                    }


                }
            }
        }
        // Visibility is only ever set to VISIBLE here; days left closed keep whatever visibility
        // they already have.
        if (!mondayHours.equals("")) {
            mondayHoursTV.setText(mondayHours);
            mondayHoursTV.setVisibility(View.VISIBLE);
        }
        if (!tuesdayHours.equals("")) {
            tuesdayHoursTV.setText(tuesdayHours);
            tuesdayHoursTV.setVisibility(View.VISIBLE);
        }
        if (!wednesdayHours.equals("")) {
            wednesdayHoursTV.setText(wednesdayHours);
            wednesdayHoursTV.setVisibility(View.VISIBLE);
        }
        if (!thursdayHours.equals("")) {
            thursdayHoursTV.setText(thursdayHours);
            thursdayHoursTV.setVisibility(View.VISIBLE);
        }
        if (!fridayHours.equals("")) {
            fridayHoursTV.setText(fridayHours);
            fridayHoursTV.setVisibility(View.VISIBLE);
        }
        if (!saturdayHours.equals("")) {
            saturdayHoursTV.setText(saturdayHours);
            saturdayHoursTV.setVisibility(View.VISIBLE);
        }
        if (!sundayHours.equals("")) {
            sundayHoursTV.setText(sundayHours);
            sundayHoursTV.setVisibility(View.VISIBLE);
        }
    }

    // One map per matching opening-hours entry: day index -> formatted time ranges
    private ArrayList<HashMap<Integer, String>> getOpeningHours(String title) {
        ArrayList<HashMap<Integer, String>> openingList = new ArrayList<>();
        // Index of the map that belongs to the current matching entry; it advances only after that
        // entry's days are filled.
        int cnt = 0;
        for (OpeningHours item : businessObj.getOpeningHours()) {
            // Exact, case-sensitive title match; entries under other titles are ignored.
            if (item.getTitle().equals(title)) {
                openingList.add(new HashMap<Integer, String>());
                // All time ranges of the entry are joined into one string, each ending with " \n",
                // and that same string is stored for every day the entry covers.
                String openString = "";
                for (OpeningHoursItem subItem : item.getOpeningHoursItems()) {
                    try {
                        // If either time fails to parse, only that range is dropped; the entry's
                        // other ranges still appear.
                        Date openDate = dformat.parse(subItem.getOpenHour());
                        Date closeDate = dformat.parse(subItem.getCloseHour());
                        openString += (dateFormat.format(openDate) + " - " + dateFormat.format(closeDate) + " \n");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (item.getDays() == null) continue;
                // days is positional: a true at index i means the entry applies to day i, e.g.
                // [true, false, true] puts the ranges on Monday and Wednesday.
                for (int i = 0; i < item.getDays().size(); i++) {
                    if (item.getDays().get(i)) {
                        openingList.get(cnt).put(i, openString);
                    }
                }
                cnt = cnt + 1;
            }
        }
        return openingList;
    }

    /**
     * Supplies tab titles only. Each page is a blank Fragment, and the hours appear in the day
     * TextViews outside the pager.
     */
    public class OpeningPagerAdapter extends FragmentPagerAdapter {
        private List<String> mTitles = new ArrayList<>();

        public List<String> getmTitles() {
            return mTitles;
        }

        public void setmTitles(List<String> mTitles) {
            // Keeps the given list itself rather than a copy, so later changes to that list change
            // the titles and the page count.
            this.mTitles = mTitles;
        }

        public OpeningPagerAdapter(FragmentManager fm) {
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
            return new Fragment();
        }
    }

    public void onRefreshOpening() {
        // Reached from the refresh broadcast, which may arrive after the fragment has left its
        // activity; the guard skips the reload then.
        if (getActivity() == null || !isAdded()) return;
        showProgressDialog();
        loadBusinessDetail();
    }
}
