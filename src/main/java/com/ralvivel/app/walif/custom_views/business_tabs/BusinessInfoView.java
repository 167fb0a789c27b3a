/*
 * Shows one business inside a tab in one of two modes. setBusinessObj either fills a compact
 * business card or, when isMyVisit is true, builds grouped label and value rows from the
 * business's field groups and may show a panic button or an EmPay container. setCertification
 * switches the same view to a certification panel instead. The view fields start null and are
 * filled by the BusinessInfoView_ subclass once it inflates business_info_tab_view, so these
 * methods need an inflated instance. Taps on the EmPay and attachment views log an event through
 * GTMWEUtils before opening a URL.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.PanicButtonActivity_;
import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemView;
import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.Certification;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.CertificationView;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Info;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class BusinessInfoView extends LinearLayout {

    /**
     * Set by setBusinessObj and read later by attachmentBtn and the panic button listener; since
     * those run on taps, they see whichever business was set last.
     */
    Business businessObj;

    BusinessItemView businessItemView;

    TextView titleTextView;

    TextView certificationsTitle;

    /**
     * Shown only by setCertification; setBusinessObj never changes its visibility.
     */
    LinearLayout certifcationsLL;

    LinearLayout panic_button_containerLL;

    LinearLayout empay_container;

    CertificationView certificationView;

    LinearLayout itemsContainer;

    LinearLayout containerInfoGroups;

    TextView yearOfEstablishmentTV;

    TextView knownForTV;

    LinearLayout knownForLL;

    LinearLayout yearOfEstablishmentLL;

    /**
     * Hidden unless the business has a non-empty attachment URL; its click goes to attachmentBtn.
     */
    View downloadAttachment;

    TextView attachmentName;

    /**
     * Gets its click listener from initPanicButton, not from the view binding.
     */
    FancyButton show_more_panicBtn;

    public BusinessInfoView(Context context) {
        super(context);
    }

    public BusinessInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Hides the info groups, title and business card but leaves the panic, EmPay, attachment and
     * items views as they were, then passes the certification to certificationView.
     */
    public void setCertification(Certification certificationObj, boolean showCertTitle){
        containerInfoGroups.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        businessItemView.setVisibility(View.GONE);

        certifcationsLL.setVisibility(View.VISIBLE);
        if(showCertTitle) {
            certificationsTitle.setVisibility(View.VISIBLE);
        }else {
            certificationsTitle.setVisibility(View.GONE);
        }

        certificationView.setCertificationObj(certificationObj);
    }

    /**
     * Null until setBusinessObj has been called.
     */
    public Business getBusinessObj() {
        return businessObj;
    }


    /**
     * businessObj must be non-null, since its attachment URL is read straight away.
     */
    public void setBusinessObj(Business businessObj,Context context, boolean showTitle, boolean isMyVisit, boolean showPanicButton, boolean showEmpay) {
        this.businessObj = businessObj;

        if(showTitle){
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(context.getString(R.string.related_business));
        }else{
            titleTextView.setVisibility(View.GONE);
        }

        // Hidden first and shown again only for a non-null, non-empty URL, so a reused view does
        // not keep an earlier business's link. A blank attachment title falls back to the
        // download_menu_business string.
        downloadAttachment.setVisibility(View.GONE);
        if(businessObj.getAttachmentUrl() != null && !businessObj.getAttachmentUrl().isEmpty()) {
            downloadAttachment.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(businessObj.getAttachmentTitle())) {
                attachmentName.setText(businessObj.getAttachmentTitle());
            } else {
                attachmentName.setText(getContext().getString(R.string.download_menu_business));
            }
        }

        // When isMyVisit is false, only the business card shows and both the panic and EmPay
        // containers are hidden, whatever showPanicButton and showEmpay say.
        if(!isMyVisit) {
            containerInfoGroups.setVisibility(View.GONE);
            businessItemView.setVisibility(View.VISIBLE);
            panic_button_containerLL.setVisibility(GONE);
            empay_container.setVisibility(View.GONE);

            businessItemView.setBusinessObj(businessObj);
        }else{
            // Rows are built before the container is made visible.
            populateInfoGroups();
            containerInfoGroups.setVisibility(View.VISIBLE);
            businessItemView.setVisibility(View.GONE);

            // The panic button needs both the caller's flag and a business outside a free zone.
            if((showPanicButton) && !businessObj.isFreeZone()){
                panic_button_containerLL.setVisibility(View.VISIBLE);
                initPanicButton();
            }else {
                panic_button_containerLL.setVisibility(View.GONE);
            }

            // EmPay wins: with showEmpay true the panic container is hidden again. Example:
            // showPanicButton true, showEmpay true and not a free zone give a hidden panic
            // container, with its listener already set, and a visible EmPay container.
            if(showEmpay){
                panic_button_containerLL.setVisibility(GONE);
                empay_container.setVisibility(View.VISIBLE);
            }else {
                empay_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bound to the goToEmpay view; the tracking event is sent before the URL is opened.
     */
    void goToEmPay(){
        trackClickedOnEmPayCTA();
        WalifUtils.openUrl(getContext(),"https://click.app.example/GoToEmpay");
    }

    /**
     * Uses the action id both as the GTM event name and as the bundle's event_name, and adds the
     * category, a localized label and the logged-in user id.
     */
    private void trackClickedOnEmPayCTA() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICKED_EMPAY_CTA.getActionID());
        bundle.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICKED_EMPAY_CTA.getCategoryID());
        bundle.putString("event_label", getContext().getString(R.string.clicked_empay_cta));
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLICKED_EMPAY_CTA.getActionID(),bundle, getContext());
    }


    /**
     * Bound to downloadAttachment. The URL is shown in a toast, the download event is sent without
     * a label, and an ACTION_VIEW intent lets the system pick an app; startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    void attachmentBtn(){

        String attachmentUrl = businessObj.getAttachmentUrl().toString();

        Toast.makeText(getContext(),attachmentUrl, Toast.LENGTH_SHORT).show();

        if(businessObj.getAttachmentUrl().isEmpty())
            return;

        //TRACK GA
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_DOWNLOAD_ATTACHMENT.getActionID());
        bundle.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_DOWNLOAD_ATTACHMENT.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_DOWNLOAD_ATTACHMENT.getActionID(),bundle, getContext());

        String url = businessObj.getAttachmentUrl().toString();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        getContext().startActivity(intent);
    }


    /**
     * Appends to itemsContainer, which this class never clears, so views accumulate across calls.
     */
    public void addItemView(View itemView) {
        itemsContainer.addView(itemView);
    }

    /**
     * Builds one info_tab_group_item per field group, headed by the group's English name, with one
     * info_tab_item row per field. The Known For and Year Of Establishment checks run before the
     * skip test, so those text views are filled even when the value is empty.
     */
    private void populateInfoGroups() {
        if (businessObj.getInfo() != null) {
            Log.d("INFO", "Info size: " + businessObj.getInfo().size());
            List<FieldGroup> fieldGroups = businessObj.getInfo();
            try {
            for (FieldGroup fieldGroup : fieldGroups) {
                LinearLayout groupItemView = (LinearLayout) inflate(getContext(), R.layout.info_tab_group_item, null);
                TextView tvInfoGroupName = ((TextView) groupItemView.findViewById(R.id.textViewInfoGroupName));
                tvInfoGroupName.setText(fieldGroup.getName().getEn());
                for (BaseField field : fieldGroup.getFields()) {

                    if (field.getName() != null) {
                        // The English field name is matched, lowercased, against the English
                        // constants, so the Known For and Year Of Establishment rows are filled
                        // whatever the app language.
                        String fieldName = field.getName().getEn();
                        if (fieldName != null) {
                            fieldName = fieldName.toLowerCase();
                        }
                        if (KNOWN_FOR.toLowerCase().equals(fieldName)) {
                            String knownForVal = field.getValue() != null ? field.getValue().getEn() : "";
                            knownForTV.setText(knownForVal);
                        }
                    }

                    if (field.getName() != null) {
                        String fieldName = field.getName().getEn();
                        if (fieldName != null) {
                            fieldName = fieldName.toLowerCase();
                        }
                        if (YEAR_OF_ESTABLISHMENT.toLowerCase().equals(fieldName)) {
                            String yearOfEstablishmentVal = field.getValue() != null ? field.getValue().getEn() : "";
                            yearOfEstablishmentTV.setText(yearOfEstablishmentVal);
                        }
                    }

                    // Fields without a name, or with a null or empty English value, get no row.
                    // Example: a Known For field with a null value sets knownForTV to "" above and
                    // is then skipped here.
                    if (field.getName() == null || field.getValue() == null || field.getValue().getEn() == null || field.getValue().getEn().isEmpty())
                        continue;


                    View itemInfoView = inflate(getContext(), R.layout.info_tab_item, null);
                    String value = "";
                    if (field.getValue() != null)
                        value = field.getValue().getEn();
                    ((TextView) itemInfoView.findViewById(R.id.textViewInfoName)).setText(field.getName().getEn());
                    ((TextView) itemInfoView.findViewById(R.id.textViewInfoValue)).setText(value);

                    groupItemView.addView(itemInfoView);
                    containerInfoGroups.setVisibility(View.VISIBLE);

                }
                // The group is added even when every field was skipped, which leaves a header with
                // no rows.
                containerInfoGroups.addView(groupItemView);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            containerInfoGroups.setVisibility(View.GONE);
            Log.d("INFO", "Info is null");
        }
    }

    /**
     * Compared case-insensitively in populateInfoGroups, so "known for" in the data also matches.
     */
    static private String KNOWN_FOR = "Known For";
    static private String YEAR_OF_ESTABLISHMENT = "Year Of Establishment";

    // Moves the "Mood", "Location" and "About" entries to the front, in that order
    private static List<Info> reorderBusinessInfo(List<Info> info) {
        // Each pass takes only the first entry whose name contains the word and removes it from
        // the caller's list; the break right after remove ends the for-each before it can step
        // over the changed list. A missing word is skipped: with About, Price, Mood the result is
        // Mood, About, Price, and the passed list is left holding only Price.
        List<Info> reorderedInfoList = new ArrayList<>();
        int i = 0;
        for (Info infoObj : info) {
            if (infoObj.getName().contains("Mood")) {
                reorderedInfoList.add(infoObj);
                info.remove(i);
                break;
            }
            i++;
        }

        i=0;
        for (Info infoObj : info) {
            if (infoObj.getName().contains("Location")) {
                reorderedInfoList.add(infoObj);
                info.remove(i);
                break;
            }
            i++;
        }

        i = 0;
        for (Info infoObj : info) {
            if (infoObj.getName().contains("About")) {
                reorderedInfoList.add(infoObj);
                info.remove(i);
                break;
            }
            i++;
        }

        for (Info infoObj : info) {
            reorderedInfoList.add(infoObj);
        }

        return reorderedInfoList;
    }

    /**
     * Replaces any earlier listener. The auth token and businessObj are read at tap time, so a
     * user who logs in later gets the panic screen for the business set at that moment.
     */
    private void initPanicButton(){

        show_more_panicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppPreferences.getAuthToken() != null){
                    PanicButtonActivity_.intent(getContext()).businessObj(businessObj).start();
                }else{
                    WalifUtils.showLoginDialog(getContext());
                }
            }
        });
    }
}
