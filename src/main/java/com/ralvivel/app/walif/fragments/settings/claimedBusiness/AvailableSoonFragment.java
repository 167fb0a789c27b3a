/*
 * Shows a placeholder screen for a feature that is not ready yet: a bold support prompt, a
 * grey-tinted notice that opens the business page, and links to email support or open the server
 * site. Work starts through callService, which runs off the main thread and then schedules initUI
 * back on it. Every background and UI task shares one id, so onDetach can cancel them all
 * together. setText replaces the notice with caller text, hides the support and website links and
 * sets dontchange, so later initUI runs leave the notice alone.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@SuppressLint("Registered")
@EFragment
public class AvailableSoonFragment extends BaseFragment {
    private static final String CANCELAVAILABLESOONFRAGMENTTAG = "CANCELAVAILABLESOONFRAGMENTTAG";

    private static final String TAG = "AvailableSoonFragment";
    @ViewById
    TextView avail_soon,support,website;
    @ViewById
    FrameLayout toolbarFL;
    @ViewById
    Toolbar toolbar;

    /**
     * Set by setText; once true, initUI no longer rewrites avail_soon, which keeps the caller's
     * text and its click handler.
     */
    private boolean dontchange = false;

    /**
     * When non-null, initUI shows toolbarFL, sets this text upper-cased as the activity title and
     * installs toolbar as the action bar; when null, the toolbar frame keeps its layout
     * visibility.
     */
    @FragmentArg
    public String title = null;

    /**
     * Supplies the friendly URL name for the notice links; availableSoonClick does nothing while
     * it is null.
     */
    @FragmentArg
    public Business business = null;


    /**
     * The background thread does no work of its own here; it only hands control back to the UI
     * thread through initUI.
     */
    @Background(id = CANCELAVAILABLESOONFRAGMENTTAG)
    void callService() {
        initUI();
    }

    @Background(id = CANCELAVAILABLESOONFRAGMENTTAG)
    void callServiceForRefresh()
    {
        refreshUI();
    }

    @UiThread(id = CANCELAVAILABLESOONFRAGMENTTAG)
    void initUI() {
        // Skips all work when the fragment is hidden, detached or its view is not attached, so a
        // late task never touches views that onDestroyView has cleared.
        if(!isVisible())
        {
            return;
        }
        if(title != null)
        {
            toolbarFL.setVisibility(View.VISIBLE);
            // The cast assumes the host activity is an AppCompatActivity.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            getActivity().setTitle(title.toUpperCase());
            activity.setSupportActionBar(toolbar);
        }

        SpannableString spanContactSupport = new SpannableString(getString(R.string.contact_support));
        // Bolds characters 14 through 31 of the support string, because the end index 32 is
        // exclusive; the string must be at least 32 characters long or setSpan throws.
        spanContactSupport.setSpan(new StyleSpan(Typeface.BOLD), 14, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        support.setText(spanContactSupport);

        if(!dontchange) {

            SpannableString opening_hours_span = new SpannableString(getString(R.string.empty_feature));

            // Tints the text from index 21 to its end; a text shorter than 21 characters would
            // make setSpan throw.
            opening_hours_span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.walif_dark_grey)), 21, getString(R.string.empty_feature).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            avail_soon.setText(opening_hours_span);
            avail_soon.setClickable(true);
        }

    }

    @Click(R.id.support)
    public void supportClick() {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient
        // comes from EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, "Send Email Using..."));
    }

    @Click(R.id.website)
    public void websiteClick() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(WalifEndpointUtils.getServerUrl()));
        startActivity(browserIntent);
    }

    @Click(R.id.avail_soon)
    public void availableSoonClick() {
        if(business!=null) {
            // Opens the in-app browser at the server URL plus "/" plus the friendly name, so a
            // name "cafe-luna" gives "<server>/cafe-luna", under the opening-hours title.
            BrowserActivity_.intent(this)
                    .title(getString(R.string.opening_hours_action))
                    .mainUrl(WalifEndpointUtils.getServerUrl()+"/"+business.getFriendlyUrlName())
                    .start();
        }
    }

    @UiThread(id = CANCELAVAILABLESOONFRAGMENTTAG)
    public void refreshUI()
    {
        if(!isVisible())
            return;
    }

    @UiThread(id = CANCELAVAILABLESOONFRAGMENTTAG)
    public void setText(String txt){
        avail_soon.setText(txt);
        avail_soon.setClickable(true);
        avail_soon.setTextSize(25);
        // Replaces the binding that routed taps to availableSoonClick; this handler opens the
        // external browser at "<server>/businesses/<friendly name>" and reads business only when
        // tapped.
        avail_soon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(WalifEndpointUtils.getServerUrl()+"/businesses/"+business.getFriendlyUrlName()));
                startActivity(browserIntent);
            }
        });
        website.setVisibility(View.GONE);
        support.setVisibility(View.GONE);
        // Stops later initUI runs from overwriting this text.
        dontchange = true;

        refreshUI();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels running and queued background tasks (true allows a running one to be
        // interrupted) and pending UI tasks, so none of them touches views after the fragment
        // leaves its activity.
        BackgroundExecutor.cancelAll(CANCELAVAILABLESOONFRAGMENTTAG, true);
        UiThreadExecutor.cancelAll(CANCELAVAILABLESOONFRAGMENTTAG);
    }

}
