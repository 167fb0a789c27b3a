/*
 * Shows a business's weekly opening hours in seven per-day text views, and can fetch the full
 * business details first. When loadDetail is set, initUI shows a progress dialog and hands off to
 * loadBusinessDetail on a background thread. That method replaces businessObj, dismisses the
 * dialog and runs initUI again on the UI thread. Otherwise the per-day aggregate hours are drawn
 * at once, and tapping the title row opens a list of the named schedules built by getOpeningHours;
 * picking one redraws the week through drawOpeningHours. Every background and UI-thread task
 * shares one cancel tag, so onDetach can drop any pending work.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.AggregateOpeningHour;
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
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_opening_hours)
public class OpeningHoursFragment extends BaseFragment {


    /**
     * The one id given to every background and UI-thread task here; onDetach cancels all of them
     * by this value.
     */
    private static final String cancelOpeningHoursTag = "cancelOpeningHoursTag";
    @FragmentArg
    Business businessObj;

    /**
     * When true, initUI fetches full details before drawing. loadBusinessDetail resets it, so the
     * second initUI pass draws the hours instead of fetching again.
     */
    @FragmentArg
    Boolean loadDetail = false;

    @Bean
    BusinessService businessService;

    @ViewById
    TextView mondayHoursTV, tuesdayHoursTV, wednesdayHoursTV, thursdayHoursTV,
            fridayHoursTV, saturdayHoursTV, sundayHoursTV;

    @ViewById
    TextView titleOfThisHours;

    @ViewById
    RelativeLayout titleOfThisHoursRL;

    @ViewById
    Toolbar toolbar;
    /**
     * dateFormat renders a time as 24-hour text, while dformat parses the full timestamps from
     * OpeningHoursItem; a value whose time part is 09:00:00.000 comes out as "09:00".
     */
    DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Only created when the fragment is visible, so it may still be null when
     * dismissProgressDialog runs.
     */
    ProgressDialog progressDialog;

    @Click(R.id.loginBtn)
    void loginAction() {
    }

    /**
     * Runs after the views are bound and again from loadBusinessDetail. The UiThread annotation
     * lets that second call come from the worker thread.
     */
    @AfterViews
    @UiThread(id = cancelOpeningHoursTag)
    void initUI() {

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(R.string.opening_hours_action);

        if (loadDetail) {
            showProgressDialog();
            loadBusinessDetail();
        } else {
            // A null or empty schedule list puts "N.A." on every day and installs no click
            // listener, so no schedule picker is offered.
            if (businessObj.getOpeningHours() == null || businessObj.getOpeningHours().size() == 0) {
                mondayHoursTV.setText("N.A.");
                tuesdayHoursTV.setText("N.A.");

                wednesdayHoursTV.setText("N.A.");

                thursdayHoursTV.setText("N.A.");

                fridayHoursTV.setText("N.A.");

                saturdayHoursTV.setText("N.A.");

                sundayHoursTV.setText("N.A.");

            } else {

                // One title per schedule, in list order, so the position clicked in the dialog is
                // also the index into getOpeningHours() and businessObj.getOpeningHours().
                final CharSequence[] items = new CharSequence[businessObj.getOpeningHours().size()];
                int i = 0;


                for (OpeningHours op : businessObj.getOpeningHours()) {
                    items[i] = op.getTitle();
                    i++;
                }


                titleOfThisHoursRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Opening hours");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                drawOpeningHours(item);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });

                // The first view shows the aggregate hours rather than any single schedule;
                // titleOfThisHours is only set after the user picks a schedule.
                drawAggregateOpeningHours();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true also interrupts a fetch that is already running. UI tasks are cancelled
        // too, so a late initUI or dialog call does not reach views that are gone.
        BackgroundExecutor.cancelAll(cancelOpeningHoursTag, true);
        UiThreadExecutor.cancelAll(cancelOpeningHoursTag);
    }

    @Background(id = cancelOpeningHoursTag)
    public void loadBusinessDetail() {
        // Cleared before the fetch so that the initUI call below draws the result instead of
        // starting another load, even when the fetch throws.
        loadDetail = false;
        // Each exception type goes to its own handler; on any failure businessObj keeps its
        // earlier value and the old data is drawn.
        try {
            businessObj = Business.fromDTO(businessService.getBusinessDetails(businessObj.getId()));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);

        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        dismissProgressDialog();

        // Checked because the value from fromDTO has replaced the field.
        if (businessObj != null) {
            initUI();
        }

    }


    @UiThread(id = cancelOpeningHoursTag)
    void showProgressDialog() {
        // Skips the dialog when the fragment is not visible, which avoids showing it over a hidden
        // or detached fragment.
        if (!isVisible()) {
            return;
        }

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    @UiThread(id = cancelOpeningHoursTag)
    void dismissProgressDialog() {
        if (!isVisible()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * For each aggregate day, every item's interval is appended as an "HH:mm - HH:mm \n" line; an
     * item whose times fail to parse is skipped and its stack trace printed.
     */
    private void drawAggregateOpeningHours() {

        //open or close
        for (AggregateOpeningHour op : businessObj.getAggregateOpeningHours()) {
            String hours = "";
            for (OpeningHoursItem item : op.getOpeningHoursItems()) {
                Date openHour = null;
                try {
                    openHour = dformat.parse(item.getOpenHour());

                    Date closeHour = dformat.parse(item.getCloseHour());
                    hours += dateFormat.format(openHour) + " - " + dateFormat.format(closeHour) + " \n";
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Day numbers run 1 for Monday to 7 for Sunday; any other number is ignored. A day
            // marked not open shows the closed text whatever its items say, and a day with no
            // entry keeps its current text.
            switch (op.getDay()) {
                case 1:
                    mondayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    mondayHoursTV.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    tuesdayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    tuesdayHoursTV.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    wednesdayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    wednesdayHoursTV.setVisibility(View.VISIBLE);

                    break;
                case 4:
                    thursdayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    thursdayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    fridayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    fridayHoursTV.setVisibility(View.VISIBLE);

                    break;
                case 6:
                    saturdayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    saturdayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    sundayHoursTV.setText(!op.isOpen() ? getString(R.string.closed) : hours);
                    sundayHoursTV.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /*
        day is the index of the selected opening hours schedule
     */
    private void drawOpeningHours(int day) {
        //make sure close everything first
        mondayHoursTV.setText(getString(R.string.closed));
        tuesdayHoursTV.setText(getString(R.string.closed));
        wednesdayHoursTV.setText(getString(R.string.closed));
        thursdayHoursTV.setText(getString(R.string.closed));
        fridayHoursTV.setText(getString(R.string.closed));
        saturdayHoursTV.setText(getString(R.string.closed));
        sundayHoursTV.setText(getString(R.string.closed));

        // Builds the maps for every schedule and takes the one at the picked position. Its keys
        // are 0-based, 0 for Monday to 6 for Sunday, unlike the 1-based aggregate days. Days
        // missing from the map keep the closed text set just above.
        HashMap<Integer, String> hours = getOpeningHours().get(day);


        // Uses the same index as the dialog items, so the title matches the schedule just drawn.
        titleOfThisHours.setText(businessObj.getOpeningHours().get(day).getTitle());


        for (Map.Entry<Integer, String> hour : hours.entrySet()) {
            switch (hour.getKey()) {
                case 0:
                    mondayHoursTV.setText(hour.getValue());
                    mondayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tuesdayHoursTV.setText(hour.getValue());
                    tuesdayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    wednesdayHoursTV.setText(hour.getValue());
                    wednesdayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    thursdayHoursTV.setText(hour.getValue());
                    thursdayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    fridayHoursTV.setText(hour.getValue());
                    fridayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    saturdayHoursTV.setText(hour.getValue());
                    saturdayHoursTV.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    sundayHoursTV.setText(hour.getValue());
                    sundayHoursTV.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * For each schedule, builds one map from day index to that schedule's combined hours text. The
     * same text goes to every day whose flag in getDays() is true. For example, flags true, false,
     * true with one item from 09:00 to 17:00 give {0: "09:00 - 17:00 \n", 2: the same}. The list
     * order matches businessObj.getOpeningHours().
     */
    private ArrayList<HashMap<Integer, String>> getOpeningHours() {
        ArrayList<HashMap<Integer, String>> returns = new ArrayList<HashMap<Integer, String>>();
        int index = 0;
        for (OpeningHours openingHours : businessObj.getOpeningHours()) {
            returns.add(new HashMap<Integer, String>());
            // Fetched by index right after adding, so index must advance once per schedule to stay
            // aligned with the list.
            HashMap<Integer, String> map = returns.get(index);
            String hours = "";

            for (OpeningHoursItem item : openingHours.getOpeningHoursItems()) {
                Date openHour = null;
                try {
                    openHour = dformat.parse(item.getOpenHour());

                    Date closeHour = dformat.parse(item.getCloseHour());
                    hours += dateFormat.format(openHour) + " - " + dateFormat.format(closeHour) + " \n";


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A flag's list position is the day key, so a days list longer than seven yields keys
            // that drawOpeningHours ignores.
            for (int i = 0; i < openingHours.getDays().size(); i++) {
                if (openingHours.getDays().get(i)) {
                    map.put(i, hours);
                }
            }

            index++;
        }
        return returns;
    }
}
