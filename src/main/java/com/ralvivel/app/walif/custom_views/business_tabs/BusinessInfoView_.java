/*
 * Subclass of BusinessInfoView that inflates business_info_tab_view into itself, fills the
 * inherited view fields by id, and wires the EmPay and attachment clicks to goToEmPay and
 * attachmentBtn. Instances made in code must come from a build method so that the layout is
 * inflated and bound before setBusinessObj or setCertification touch the fields. The
 * alreadyInflated_ flag stops a second onFinishInflate from inflating again.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemView;
import com.ralvivel.app.walif.custom_views.CertificationView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessInfoView_
    extends BusinessInfoView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    /**
     * Registered in init_ and fired by onFinishInflate, so onViewChanged runs for this view's own
     * layout only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusinessInfoView_(Context context) {
        super(context);
        init_();
    }

    public BusinessInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly, because the framework does so only for views inflated from
     * XML.
     */
    public static BusinessInfoView build(Context context) {
        BusinessInfoView_ instance = new BusinessInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates before notifying, because onViewChanged needs the children to be present in order
     * to find them.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.business_info_tab_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers on this instance's notifier, swapped in statically for the call and swapped back
     * afterwards, so the current notifier stays unchanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static BusinessInfoView build(Context context, AttributeSet attrs) {
        BusinessInfoView_ instance = new BusinessInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * setBusinessObj and setCertification call methods on these fields, so the layout must contain
     * every id they use. The click listeners below are attached only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        businessItemView = ((BusinessItemView) hasViews.internalFindViewById(R.id.businessItemView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        certificationsTitle = ((TextView) hasViews.internalFindViewById(R.id.certificationsTitle));
        certifcationsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.certifcationsLL));
        panic_button_containerLL = ((LinearLayout) hasViews.internalFindViewById(R.id.panic_button_containerLL));
        empay_container = ((LinearLayout) hasViews.internalFindViewById(R.id.empay_container));
        certificationView = ((CertificationView) hasViews.internalFindViewById(R.id.certificationView));
        itemsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.itemsContainer));
        containerInfoGroups = ((LinearLayout) hasViews.internalFindViewById(R.id.containerInfoGroups));
        yearOfEstablishmentTV = ((TextView) hasViews.internalFindViewById(R.id.yearOfEstablishmentTV));
        knownForTV = ((TextView) hasViews.internalFindViewById(R.id.knownForTV));
        knownForLL = ((LinearLayout) hasViews.internalFindViewById(R.id.knownForLL));
        yearOfEstablishmentLL = ((LinearLayout) hasViews.internalFindViewById(R.id.yearOfEstablishmentLL));
        downloadAttachment = hasViews.internalFindViewById(R.id.downloadAttachment);
        attachmentName = ((TextView) hasViews.internalFindViewById(R.id.attachmentName));
        show_more_panicBtn = ((FancyButton) hasViews.internalFindViewById(R.id.show_more_panicBtn));
        // The goToEmpay view is needed only to attach its listener, so it stays local.
        // downloadAttachment is a field because setBusinessObj toggles its visibility, and while
        // it is GONE it gets no taps.
        View view_goToEmpay = hasViews.internalFindViewById(R.id.goToEmpay);
        if (view_goToEmpay!= null) {
            view_goToEmpay.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessInfoView_.this.goToEmPay();
                }

            }
            );
        }
        if (downloadAttachment!= null) {
            downloadAttachment.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessInfoView_.this.attachmentBtn();
                }

            }
            );
        }
    }

}
