/*
 * Screen, marked deprecated, where the user rates quality, satisfaction and courtesy with three
 * buttons each and sees their mean as a number and a circular arc. initUI runs after the views are
 * bound: it builds the arc, then reads starting values from the launching intent, highlights the
 * matching buttons and recomputes the mean. Each click handler clears its group, highlights the
 * clicked button, stores 1, 3 or 5 and recomputes. The done menu item returns all four values
 * under the same keys used for input, and only once every category is non-zero.
 */
package com.ralvivel.app.walif.activities.tips;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@Deprecated
@EActivity(R.layout.activity_rate_shop)
public class RateTipActivity
        extends BaseActivity {

    private static final String TAG = "RateTipActivity";
    /**
     * Wow stores 5, Nice stores 3 and No Way stores 1; a category left at 0 counts as not rated in
     * handleDone.
     */
    public static final float HIGH_RATE_VALUE = 5.0f;
    public static final float MEDIUM_RATE_VALUE = 3.0f;
    public static final float BAD_RATE_VALUE = 1.0f;
    /**
     * The same keys are read from the launching intent in initRating and written to the result in
     * handleDone.
     */
    public static final String RATING_VALUE = "RATING_VALUE";
    public static final String QUALITY_RATING_VALUE = "QUALITY_RATING_VALUE";
    public static final String SATISFATION_RATING_VALUE = "SATISFATION_RATING_VALUE";
    public static final String COURTESY_RATING_VALUE = "COURTESY_RATING_VALUE";
    private float qualityRate = 0;
    private float satisfationRate = 0;
    private float courtesyRate = 0;
    List<FancyButton> qualityButtons;
    List<FancyButton> satisfactionButtons;
    List<FancyButton> courtesyButtons;
    @ViewById(R.id.rateTV)
    TextView rateTV;
    @ViewById(R.id.overallProgress)
    DecoView overallProgress;
    SeriesItem overallBackTrack;
    SeriesItem overallRating;
    float overallRatingValue = 0;
    /**
     * Index returned by addSeries for the rating arc; updateOverallVote sends its animation events
     * to this index.
     */
    int ratingIndex;
    @ColorRes(R.color.walif_aqua)
    int walifAquaColor;
    @ColorRes(R.color.walif_background)
    int walifBackgroundColor;
    float circWidth;
    boolean resetTips;

    /**
     * Every button in the group is reset before the clicked one is highlighted, so one button per
     * group is highlighted; an unmatched id leaves qualityRate unchanged.
     */
    @Click({R.id.qualityNoWayBtn, R.id.qualityNiceBtn, R.id.qualityWowBtn})
    void qualityRated(FancyButton clickedButton) {
        for (FancyButton aButton: qualityButtons) {
            aButton.setBackgroundColor(Color.TRANSPARENT);
            aButton.setTextColor(walifAquaColor);
        }
        selectButton(clickedButton);
        switch (clickedButton.getId()) {
            case R.id.qualityNoWayBtn:
                Log.d(TAG, "qualityRated: No Way");
                qualityRate = BAD_RATE_VALUE;
                break;
            case R.id.qualityNiceBtn:
                Log.d(TAG, "qualityRated: Nice");
                qualityRate = MEDIUM_RATE_VALUE;
                break;
            case R.id.qualityWowBtn:
                Log.d(TAG, "qualityRated: Wow");
                qualityRate = HIGH_RATE_VALUE;
                break;
            default:
                break;
        }
        updateOverallVote();
    }

    @Click({R.id.satisfactionNoWayBtn, R.id.satisfactionNiceBtn, R.id.satisfactionWowBtn})
    void satisfactionRated(FancyButton clickedButton) {
        for (FancyButton aButton: satisfactionButtons) {
            aButton.setBackgroundColor(Color.TRANSPARENT);
            aButton.setTextColor(walifAquaColor);
        }
        selectButton(clickedButton);
        switch (clickedButton.getId()) {
            case R.id.satisfactionNoWayBtn:
                Log.d(TAG, "satisfactionRated: No Way");
                satisfationRate = BAD_RATE_VALUE;
                break;
            case R.id.satisfactionNiceBtn:
                Log.d(TAG, "satisfactionRated: Nice");
                satisfationRate = MEDIUM_RATE_VALUE;
                break;
            case R.id.satisfactionWowBtn:
                Log.d(TAG, "satisfactionRated: Wow");
                satisfationRate = HIGH_RATE_VALUE;
                break;
            default:
                break;
        }
        updateOverallVote();
    }

    @Click({R.id.courtesyNoWayBtn, R.id.courtesyNiceBtn, R.id.courtesyWowBtn})
    void courtesyRated(FancyButton clickedButton) {
        for (FancyButton aButton: courtesyButtons) {
            aButton.setBackgroundColor(Color.TRANSPARENT);
            aButton.setTextColor(walifAquaColor);
        }
        selectButton(clickedButton);
        switch (clickedButton.getId()) {
            case R.id.courtesyNoWayBtn:
                Log.d(TAG, "courtesyRated: No Way");
                courtesyRate = BAD_RATE_VALUE;
                break;
            case R.id.courtesyNiceBtn:
                Log.d(TAG, "courtesyRated: Nice");
                courtesyRate = MEDIUM_RATE_VALUE;
                break;
            case R.id.courtesyWowBtn:
                Log.d(TAG, "courtesyRated: Wow");
                courtesyRate = HIGH_RATE_VALUE;
                break;
            default:
                break;
        }
        updateOverallVote();
    }

    @AfterViews
    void initUI() {
        // setupCircularProgress must run before initRating, because updateOverallVote needs the
        // rating series and ratingIndex it creates.
        setTitle(R.string.rating);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupCircularProgress();
        initRating();
    }

    private void initRating() {
        Bundle intentBundle = getIntent().getExtras();
        // Missing keys default to 0, so no button is highlighted for that category; quality 5,
        // satisfaction 3 and courtesy 1 give an overall of 3.0.
        overallRatingValue = intentBundle.getFloat(RATING_VALUE, 0);
        courtesyRate = intentBundle.getFloat(COURTESY_RATING_VALUE, 0);
        qualityRate = intentBundle.getFloat(QUALITY_RATING_VALUE, 0);
        satisfationRate = intentBundle.getFloat(SATISFATION_RATING_VALUE, 0);
        selectByType(COURTESY_RATING_VALUE);
        selectByType(QUALITY_RATING_VALUE);
        selectByType(SATISFATION_RATING_VALUE);
        updateOverallVote();
    }

    /**
     * An unknown type string matches no case and does nothing.
     */
    private void selectByType(String ratingType) {
        switch (ratingType) {
            case COURTESY_RATING_VALUE:
                selectByValue(courtesyRate, R.id.courtesyNoWayBtn, R.id.courtesyNiceBtn, R.id.courtesyWowBtn);
                break;
            case QUALITY_RATING_VALUE:
                selectByValue(qualityRate, R.id.qualityNoWayBtn, R.id.qualityNiceBtn, R.id.qualityWowBtn);
                break;
            case SATISFATION_RATING_VALUE:
                selectByValue(satisfationRate, R.id.satisfactionNoWayBtn, R.id.satisfactionNiceBtn, R.id.satisfactionWowBtn);
                break;
        }
    }

    private void selectByValue(float aValue, int noWayViewId, int niceViewId, int wowViewId) {
        // Exact float comparison: only 1, 3 or 5 highlight a button, so a stored 4.0 highlights
        // none.
        if (aValue == BAD_RATE_VALUE) {
            selectButton((FancyButton) findViewById(noWayViewId));
        } else if (aValue == MEDIUM_RATE_VALUE) {
            selectButton((FancyButton) findViewById(niceViewId));
        }
        else if (aValue == HIGH_RATE_VALUE) {
            selectButton((FancyButton) findViewById(wowViewId));
        }
    }

    /**
     * Only highlights; clearing the other buttons in the group is left to the click handlers.
     */
    private void selectButton(FancyButton aFancyButton) {
        aFancyButton.setBackgroundColor(walifAquaColor);
        aFancyButton.setTextColor(Color.WHITE);
    }

    private void setupCircularProgress() {
        rateTV.setText("0.0");
        overallProgress.deleteAll();
        // Range 0 to 100 starting at 100 draws a full background ring.
        overallBackTrack = new SeriesItem.Builder(walifBackgroundColor)
                .setRange(0, 100, 100)
                .setLineWidth(circWidth)
                .build();
        overallProgress.addSeries(overallBackTrack);
        // Range 0 to 5 starting at 0, so an overall of 5 fills the whole ring and 2.5 fills half.
        overallRating = new SeriesItem.Builder(walifAquaColor)
                .setRange(0, 5, 0)
                .setInitialVisibility(true)
                .setLineWidth(circWidth)
                .setCapRounded(true)
                .build();
        ratingIndex = overallProgress.addSeries(overallRating);
        // Formatted with the app language's locale, so the decimal separator follows that
        // language.
        rateTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()),"%.1f", overallRatingValue));
    }

    void updateOverallVote() {
        // Unrated categories count as 0, so rating only quality as Wow gives 5 / 3, shown as 1.7.
        overallRatingValue = (qualityRate + satisfationRate + courtesyRate) / 3f;
        rateTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()),"%.1f", overallRatingValue));
        // Animates the rating arc to the new value over 300 ms with no delay.
        overallProgress.addEvent(new DecoEvent.Builder(overallRatingValue)
                .setIndex(ratingIndex)
                .setDelay(0)
                .setDuration(300)
                .build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without setting a result; done goes through handleDone; every
        // item, known or not, is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_done:
                handleDone();
                return true;
        }
        return true;
    }

    private void handleDone() {
        // check if the rating has been completed
        if ((qualityRate == 0) || (satisfationRate == 0) || (courtesyRate == 0)) {
            Toast.makeText(getApplicationContext(), getString(R.string.rate_not_completed), Toast.LENGTH_LONG).show();
            return;
        }
        // The result carries the overall mean and the three category values under the input keys,
        // so a caller can relaunch with the same extras.
        Intent output = new Intent();
        output.putExtra(RATING_VALUE, overallRatingValue);
        output.putExtra(QUALITY_RATING_VALUE, qualityRate);
        output.putExtra(SATISFATION_RATING_VALUE, satisfationRate);
        output.putExtra(COURTESY_RATING_VALUE, courtesyRate);
        setResult(RESULT_OK, output);
        finish();
    }
}
