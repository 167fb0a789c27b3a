/*
 * Shows a business's contact details and social links in a vertical layout, and turns taps on them
 * into dial, mail, browser or app intents. setBusinessObj stores the Business and runs init, which
 * fills each contact row or hides it when its value is empty. It then runs showSocialButtons,
 * which hides every social box and reveals only those whose value passes its check. socialButtons
 * and socialContacts are tap handlers chosen by view id; each sends an analytics event built from
 * the stored Business and the logged user id, then acts. Both read businessObj, so setBusinessObj
 * must run before any tap.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.AnalyticsUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.net.URL;

public class BusinessContactsView extends LinearLayout {

    /**
     * Used as the fallback when a link getter returns null, and as the replacement when stripping
     * spaces and plus signs from the WhatsApp number.
     */
    public static final String EMPTY_STRING = "";
    public static final String BLANK_SPACE = " ";
    public static final String PLUS_CHARACTER = "+";
    /**
     * Together with WHATSAPP_TEXT_PARAM this forms the chat link; for the number 12345678 the
     * result is the share API followed by 12345678, then &text= and the URL-encoded message.
     */
    public static final String WHATSAPP_SHARE_API = "https://api.whatsapp.com/send?phone=";
    public static final String WHATSAPP_TEXT_PARAM = "&text=";

    /**
     * Labels that show the contact values; socialButtons tells taps apart by the ids of these
     * views.
     */
    TextView textViewBusinessContactsTabPhone, textViewBusinessContactsTabEmail,
            textViewBusinessContactsTabBookingPhone, textViewBusinessContactsTabWebsite,
            textViewBusinessFacebook, textViewBusinessInstagram, textViewBusinessTwitter, textViewBusinessSocialPinterest;
    /**
     * Rows wrapping each contact value; init toggles the phone, email, contact phone and website
     * rows between VISIBLE and GONE.
     */
    LinearLayout ll_2nd_phone, ll_contact_phone, ll_email, ll_website, ll_facebook, ll_pinterest, ll_twitter, ll_instagram;
    /**
     * Containers for the social buttons, toggled only by showSocialButtons.
     */
    FrameLayout faceBtnBox, instagramBtnBox, twitterBtnBox, pinterestBtnBox, snapchatBtnBox, whatsappBtnBox;
    /**
     * The business being shown; set only through setBusinessObj and read by every click handler
     * for ids, names and links.
     */
    Business businessObj;

    /**
     * Plain constructor for creating the view in code; it does not populate anything until
     * setBusinessObj is called.
     */
    public BusinessContactsView(Context context) {
        super(context);
    }

    /**
     * Constructor used when inflating from XML with attributes; like the other one, it leaves
     * content empty until setBusinessObj runs.
     */
    public BusinessContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the four contact rows from businessObj. It calls isEmpty directly on each getter
     * result, so phone2, email, contact phone and website must be non-null strings, and the
     * matching views must be present.
     */
    private void init() {

        // An empty second phone hides the whole row rather than showing a blank label; the same
        // pattern repeats for email, contact phone and website.
        if (!businessObj.getPhone2().isEmpty()) {
            textViewBusinessContactsTabPhone.setText(businessObj.getPhone2());
            ll_2nd_phone.setVisibility(View.VISIBLE);
        } else {
            ll_2nd_phone.setVisibility(View.GONE);
        }

        if (!businessObj.getEmail().isEmpty()) {
            textViewBusinessContactsTabEmail.setText(businessObj.getEmail());
            ll_email.setVisibility(View.VISIBLE);
        } else {
            ll_email.setVisibility(View.GONE);
        }

        if (!businessObj.getContactPhone().isEmpty()) {
            textViewBusinessContactsTabBookingPhone.setText(businessObj.getContactPhone());
            ll_contact_phone.setVisibility(View.VISIBLE);
        } else {
            ll_contact_phone.setVisibility(View.GONE);
        }

        if (!businessObj.getWebsite().isEmpty()) {
            textViewBusinessContactsTabWebsite.setText(businessObj.getWebsite());
            ll_website.setVisibility(View.VISIBLE);
        } else {
            ll_website.setVisibility(View.GONE);
        }

        // Runs after the contact rows so a single setBusinessObj call refreshes the whole view.
        showSocialButtons();

    }

    /**
     * Decides which social boxes are visible; nothing is returned, only visibility changes.
     */
    private void showSocialButtons() {

        // Every box is hidden first so that a second setBusinessObj call with a different business
        // cannot leave a stale button visible.
        faceBtnBox.setVisibility(GONE);
        twitterBtnBox.setVisibility(GONE);
        pinterestBtnBox.setVisibility(GONE);
        instagramBtnBox.setVisibility(GONE);
        snapchatBtnBox.setVisibility(GONE);
        whatsappBtnBox.setVisibility(GONE);

        if (businessObj.getFacebook() != null && !businessObj.getFacebook().isEmpty() && URLUtil.isValidUrl(businessObj.getFacebook())) {
            faceBtnBox.setVisibility(VISIBLE);
        }

        if (businessObj.getTwitter() != null && !businessObj.getTwitter().isEmpty() && URLUtil.isValidUrl(businessObj.getTwitter())) {
            twitterBtnBox.setVisibility(VISIBLE);
        }

        if (businessObj.getPinterest() != null && !businessObj.getPinterest().isEmpty() && URLUtil.isValidUrl(businessObj.getPinterest())) {
            pinterestBtnBox.setVisibility(VISIBLE);
        }

        if (businessObj.getInstagram() != null && !businessObj.getInstagram().isEmpty() && URLUtil.isValidUrl(businessObj.getInstagram())) {
            instagramBtnBox.setVisibility(VISIBLE);
        }

        // Snapchat skips the URL check because socialContacts appends this value to
        // StaticPagesUtils.SNAPCHAT_SITE, so a plain handle is enough.
        if (businessObj.getSnapchat() != null && !businessObj.getSnapchat().isEmpty()) {
            snapchatBtnBox.setVisibility(VISIBLE);
        }

        // TextUtils.isEmpty covers both null and "", so any non-empty WhatsApp value shows the
        // box, whatever its format.
        if (!TextUtils.isEmpty(businessObj.getWhatsapp())) {
            whatsappBtnBox.setVisibility(VISIBLE);
        }

    }

    /**
     * Entry point for populating the view; it replaces the stored business and redraws every row
     * and button at once.
     */
    public void setBusinessObj(Business businessObj) {
        this.businessObj = businessObj;
        init();
    }

    /**
     * Tap handler for the contact labels and social text links, chosen by the tapped view's id; an
     * id not listed does nothing.
     */
    void socialButtons(View v) {

        // Stays NO_CODE unless the phone, contact phone or email case replaces it before calling
        // AnalyticsUtils.sendAnalyticsIntent.
        AnalyticsUtils.CodeType codeType = AnalyticsUtils.CodeType.NO_CODE;

        switch (v.getId()) {
            case R.id.textViewBusinessFacebook:

                /**
                 * GOOGLE ANALYTICS ADD
                 */
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                // The four social link cases differ only in this label and in which getter
                // supplies the URL; all share the CLICK_CONTACTS action and category.
                params.putString("event_label", "has clicked on Facebook");
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", businessObj.getId());
                params.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), params, getContext());

                // A null link falls back to EMPTY_STRING, so openUrl always receives a string.
                WalifUtils.openUrl(getContext(), businessObj.getFacebook() != null ? businessObj.getFacebook() : EMPTY_STRING);
                break;
            case R.id.textViewBusinessTwitter:

                params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                params.putString("event_label", "has clicked on Twitter");
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", businessObj.getId());
                params.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), params, getContext());


                WalifUtils.openUrl(getContext(), businessObj.getTwitter() != null ? businessObj.getTwitter() : EMPTY_STRING);

                break;
            case R.id.textViewBusinessInstagram:
                params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                params.putString("event_label", "has clicked on Instagram");
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", businessObj.getId());
                params.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), params, getContext());


                WalifUtils.openUrl(getContext(), businessObj.getInstagram() != null ? businessObj.getInstagram() : EMPTY_STRING);
                break;
            case R.id.textViewBusinessSocialPinterest:
                params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                params.putString("event_label", "has clicked on Pinterest");
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", businessObj.getId());
                params.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), params, getContext());

                WalifUtils.openUrl(getContext(), businessObj.getPinterest() != null ? businessObj.getPinterest() : EMPTY_STRING);
                break;
            case R.id.textViewBusinessContactsTabPhone:

                // Only opens a confirmation dialog; the analytics calls below run right away,
                // whether or not the user goes on to dial.
                sendIntentCall(businessObj.getPhone2());

                codeType = AnalyticsUtils.CodeType.CODE_PHONE_ACTION;
                AnalyticsUtils.sendAnalyticsIntent(getContext(), codeType);


                /**
				 * GOOGLE ANALYTICS ADD
				 */
				Bundle f_params = new Bundle();
				f_params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
				f_params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
				f_params.putString("event_label", "has clicked contact phone");
				f_params.putString("user_id", AppPreferences.getLoggedUserId());
				f_params.putString("businessID", businessObj.getId());
				f_params.putString("businessName", businessObj.getName());
                // The "selected" key tells this row apart from the booking phone row, which sends
                // the same action with "contact phone".
                f_params.putString("selected", "mobile phone");
				GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), f_params, getContext());

                break;
            case R.id.textViewBusinessContactsTabEmail:

                // Email taps record two GTM events, SHOW_EMAIL and then CLICK_CONTACTS, before the
                // mail chooser opens.
                codeType = AnalyticsUtils.CodeType.CODE_EMAIL_ACTION;
                AnalyticsUtils.sendAnalyticsIntent(getContext(), codeType);

                Bundle p_params = new Bundle();
                p_params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHOW_EMAIL.getActionID());
                p_params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHOW_EMAIL.getCategoryID());
                p_params.putString("user_id", AppPreferences.getLoggedUserId());
                p_params.putString("businessID", businessObj.getId());
                p_params.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHOW_EMAIL.getActionID(), p_params, getContext());

                /**
                 * GOOGLE ANALYTICS ADD
                 */
                Bundle p_params1 = new Bundle();
                p_params1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                p_params1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                p_params1.putString("event_label", "has clicked on mail");
                p_params1.putString("user_id", AppPreferences.getLoggedUserId());
                p_params1.putString("businessID", businessObj.getId());
                p_params1.putString("businessName", businessObj.getName());
                p_params1.putString("selected", "Email");
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), p_params1, getContext());

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("plain/text");
                // EXTRA_EMAIL expects a String array of recipients, so the single address is
                // wrapped in a one-element array.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{businessObj.getEmail()});

                // Wrapping the intent in a chooser lets the user pick the mail app each time,
                // titled "Send mail...".
                getContext().startActivity(Intent.createChooser(i, "Send mail..."));

                break;
            case R.id.textViewBusinessContactsTabBookingPhone:

                // Same flow as the second phone, but using the contact phone and labelled as the
                // booking phone in analytics.
                sendIntentCall(businessObj.getContactPhone());

                codeType = AnalyticsUtils.CodeType.CODE_PHONE_ACTION;
                AnalyticsUtils.sendAnalyticsIntent(getContext(), codeType);

                Bundle t_params = new Bundle();
                t_params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                t_params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                t_params.putString("event_label", "has clicked on booking phone");
                t_params.putString("user_id", AppPreferences.getLoggedUserId());
                t_params.putString("businessID", businessObj.getId());
                t_params.putString("businessName", businessObj.getName());
                t_params.putString("selected", "contact phone");
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), t_params, getContext());

                break;
            case R.id.textViewBusinessContactsTabWebsite:

                Bundle s_params = new Bundle();
                s_params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID());
                s_params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getCategoryID());
                s_params.putString("event_label", "has clicked on website");
                s_params.putString("user_id", AppPreferences.getLoggedUserId());
                s_params.putString("businessID", businessObj.getId());
                s_params.putString("businessName", businessObj.getName());
                s_params.putString("selected", "website");
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS.getActionID(), s_params, getContext());

                // The website is opened through WalifUtils.openUrl, with an empty string standing
                // in for a null value.
                WalifUtils.openUrl(getContext(), businessObj.getWebsite() != null ? businessObj.getWebsite() : EMPTY_STRING);
                break;
        }
    }

    /**
     * Shows a confirmation dialog titled with the business name whose message is the phone_prefix
     * string followed by the number. Only the positive button starts the dialer.
     */
    void sendIntentCall(String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.phone_prefix) + phone).setTitle(businessObj.getName());
        builder.setPositiveButton(R.string.call_action, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call, so no call permission is needed.
                    String uri = "tel:" + phone;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    getContext().startActivity(intent);
                } catch (Exception ex) {
                    // If no activity can handle the dial intent, startActivity throws; the user
                    // gets a long toast instead of a crash.
                    Toast.makeText(getContext(), getContext().getString(R.string.no_dialer_phone), Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
            // Left empty because AlertDialog buttons dismiss the dialog on their own.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // create and show must both run; the builder alone shows nothing.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Tap handler for the social buttons. Each case sends a VIEW_BUSINESS_SOCIAL_NETWORK event,
     * then tries an app-specific intent and, on any exception, falls back to opening the plain
     * link. The event is sent inside the try, so a fallback does not send it a second time.
     */
    void socialContacts(View v) {

        switch (v.getId()) {
            case R.id.btnFacebook:
                try {

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getCategoryID());
                    params.putString("event_label", "Has clicked on Facebook");
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected_social", "Facebook");
                    params.putString("businessID", businessObj.getId());
                    params.putString("businessName", businessObj.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID(), params, getContext());
                    // new URL throws MalformedURLException for a null or malformed link, which
                    // jumps straight to the openUrl fallback.
                    URL url2 = new URL(businessObj.getFacebook());
                    String relativeUrl = url2.getFile();
                    String URL = StaticPagesUtils.FACEBOOK_APP + relativeUrl;
                    Uri uri = Uri.parse(URL);
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits the intent to that app; if it is not installed,
                    // startActivity throws and the catch opens the web link instead.
                    facebookIntent.setPackage("com.facebook.katana");
                    getContext().startActivity(facebookIntent);

                } catch (Exception x) {
                    WalifUtils.openUrl(getContext(), businessObj.getFacebook());

                }

                break;
            case R.id.btnTwitter:
                try {

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getCategoryID());
                    params.putString("event_label", "Has clicked on Twitter");
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected_social", "Twitter");
                    params.putString("businessID", businessObj.getId());
                    params.putString("businessName", businessObj.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID(), params, getContext());
                    URL url2 = new URL(businessObj.getTwitter());
                    String relativeUrl = url2.getFile();
                    String URL = StaticPagesUtils.TWITTER_APP + relativeUrl.substring(1);
                    // No package is set here, so any app that handles the built URI may open it.
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                    getContext().startActivity(twitterIntent);
                } catch (Exception x) {
                    WalifUtils.openUrl(getContext(), businessObj.getTwitter());
                }

                break;
            case R.id.btnInstagram:

                try {

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getCategoryID());
                    params.putString("event_label", "Has clicked on Instagram");
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected_social", "Instagram");
                    params.putString("businessID", businessObj.getId());
                    params.putString("businessName", businessObj.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID(), params, getContext());
                    URL url2 = new URL(businessObj.getInstagram());
                    String relativeUrl = url2.getFile();
                    // Unlike Twitter and Pinterest, the leading slash is kept when appending the
                    // path to StaticPagesUtils.INSTAGRAM_APP.
                    String URL = StaticPagesUtils.INSTAGRAM_APP + relativeUrl;
                    Uri uri = Uri.parse(URL);
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                    instagramIntent.setPackage("com.instagram.android");
                    getContext().startActivity(instagramIntent);

                } catch (Exception x) {
                    WalifUtils.openUrl(getContext(), businessObj.getInstagram());

                }

                break;
            case R.id.btnPinterest:
                try {

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getCategoryID());
                    params.putString("event_label", "Has clicked on Pinterest");
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected_social", "Pinterest");
                    params.putString("businessID", businessObj.getId());
                    params.putString("businessName", businessObj.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID(), params, getContext());
                    URL url2 = new URL(businessObj.getPinterest());
                    String relativeUrl = url2.getFile();
                    String URL = StaticPagesUtils.PINTEREST_APP + relativeUrl.substring(1);
                    Intent ShareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                    getContext().startActivity(ShareIntent);
                } catch (Exception x) {
                    WalifUtils.openUrl(getContext(), businessObj.getPinterest());
                }

                break;
            case R.id.btnSnapchat:
                try {

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getCategoryID());
                    params.putString("event_label", "Has clicked on Snapchat");
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected_social", "Snapchat");
                    params.putString("businessID", businessObj.getId());
                    params.putString("businessName", businessObj.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID(), params, getContext());
                    // The stored Snapchat value is treated as a handle and appended to
                    // StaticPagesUtils.SNAPCHAT_SITE instead of being parsed as a URL.
                    String URL = StaticPagesUtils.SNAPCHAT_SITE + businessObj.getSnapchat();
                    Uri uri = Uri.parse(URL);
                    Intent snapchatIntent = new Intent(Intent.ACTION_VIEW, uri);
                    snapchatIntent.setPackage("com.snapchat.android");
                    getContext().startActivity(snapchatIntent);

                } catch (Exception x) {
                    // The fallback opens the same built address through openUrl when the Snapchat
                    // app cannot take the intent.
                    WalifUtils.openUrl(getContext(), StaticPagesUtils.SNAPCHAT_SITE + businessObj.getSnapchat());

                }
                break;
            case R.id.btnWhatsapp:
                try {
                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getCategoryID());
                    params.putString("event_label", "Has clicked on Whatsapp");
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected_social", "Whatsapp");
                    params.putString("businessID", businessObj.getId());
                    params.putString("businessName", businessObj.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK.getActionID(), params, getContext());

                    // Strips spaces and plus signs so the number fits the phone parameter; "+12
                    // 345 678" becomes "12345678".
                    String whatsappNumber = businessObj.getWhatsapp().replace(BLANK_SPACE, EMPTY_STRING).replace(PLUS_CHARACTER, EMPTY_STRING);
                    // Uri.encode escapes spaces and reserved characters in the localized message
                    // so it survives as a single query value.
                    String message = Uri.encode(getContext().getString(R.string.whatsapp_msg));
                    String shareURL = WHATSAPP_SHARE_API + whatsappNumber + WHATSAPP_TEXT_PARAM + message;
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse(shareURL));
                    // ACTION_VIEW on the https link lets the system pick the WhatsApp app or a
                    // browser.
                    getContext().startActivity(sendIntent);
                } catch (Exception x) {
                    // Unlike the other cases, there is no fallback link here; a failure is only
                    // printed to the log.
                    x.printStackTrace();
                }
                break;
        }


    }


}
