/*
 * Extends BusinessContactsView so that it inflates the business_contacts_tab_view layout into
 * itself, binds that layout's phone, email, website and social views to the inherited fields, and
 * sends their clicks to the inherited socialButtons and socialContacts methods. The constructor
 * registers the instance with its own AndroidAnnotations OnViewChangedNotifier. onFinishInflate
 * then inflates the layout once and fires that notifier, which calls onViewChanged to do the
 * binding. Views made in code must come from a build method, which calls onFinishInflate itself,
 * because the framework calls it only after inflating a view from XML.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessContactsView_
    extends BusinessContactsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even if the method
     * runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier: init_ registers this view on it and onFinishInflate fires it, so only
     * this view's onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Constructor for code use; the result has no child views until onFinishInflate runs, which
     * build takes care of.
     */
    public BusinessContactsView_(Context context) {
        super(context);
        init_();
    }

    public BusinessContactsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the view and inflates and binds it at once, so the returned instance already has its
     * fields set and its click listeners attached.
     */
    public static BusinessContactsView build(Context context) {
        BusinessContactsView_ instance = new BusinessContactsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflation comes first so that the lookups in onViewChanged find the children. The superclass
     * onFinishInflate runs after binding, so the bound fields are already set when it runs, on
     * later calls that skip the guarded block as well.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent and attaches the result, so the layout's views
            // become descendants of this view and findViewById on it can reach them.
            inflate(getContext(), R.layout.business_contacts_tab_view, this);
            // Triggers onViewChanged(this), which reads the views just inflated into the fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * registerOnViewChangedListener adds the listener to whichever notifier is statically current.
     * Swapping this instance's notifier in for the call and restoring the previous one afterwards
     * keeps this view registered on its own notifier only, and leaves the current one as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: T is erased, so a wrong view type shows up as a ClassCastException at the
     * caller's own cast, not here. An id that is not found returns null.
     */
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Same as the one-argument build, with the XML attributes passed on to the superclass
     * constructor.
     */
    public static BusinessContactsView build(Context context, AttributeSet attrs) {
        BusinessContactsView_ instance = new BusinessContactsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Looks up each view by id across the inflated subtree. An id absent from the layout leaves
     * its field null, and the null checks below then skip attaching a listener rather than
     * failing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewBusinessContactsTabPhone = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessContactsTabPhone));
        textViewBusinessContactsTabEmail = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessContactsTabEmail));
        textViewBusinessContactsTabBookingPhone = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessContactsTabBookingPhone));
        textViewBusinessFacebook = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessFacebook));
        textViewBusinessInstagram = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessInstagram));
        textViewBusinessTwitter = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessTwitter));
        textViewBusinessSocialPinterest = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessSocialPinterest));
        textViewBusinessContactsTabWebsite = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessContactsTabWebsite));
        ll_2nd_phone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_2nd_phone));
        ll_email = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_email));
        ll_contact_phone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_contact_phone));
        ll_website = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_website));
        ll_facebook = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_facebook));
        ll_twitter = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_twitter));
        ll_pinterest = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pinterest));
        ll_instagram = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_instagram));
        faceBtnBox = ((FrameLayout) hasViews.internalFindViewById(R.id.faceBtnBox));
        twitterBtnBox = ((FrameLayout) hasViews.internalFindViewById(R.id.twitterBtnBox));
        pinterestBtnBox = ((FrameLayout) hasViews.internalFindViewById(R.id.pinterestBtnBox));
        snapchatBtnBox = ((FrameLayout) hasViews.internalFindViewById(R.id.snapchatBtnBox));
        instagramBtnBox = ((FrameLayout) hasViews.internalFindViewById(R.id.instagramBtnBox));
        whatsappBtnBox = ((FrameLayout) hasViews.internalFindViewById(R.id.whatsappBtnBox));
        // The six btn views are needed here only to attach listeners, so they are kept as locals
        // rather than fields.
        View view_btnFacebook = hasViews.internalFindViewById(R.id.btnFacebook);
        View view_btnTwitter = hasViews.internalFindViewById(R.id.btnTwitter);
        View view_btnPinterest = hasViews.internalFindViewById(R.id.btnPinterest);
        View view_btnSnapchat = hasViews.internalFindViewById(R.id.btnSnapchat);
        View view_btnInstagram = hasViews.internalFindViewById(R.id.btnInstagram);
        View view_btnWhatsapp = hasViews.internalFindViewById(R.id.btnWhatsapp);
        // Each of the eight text rows passes the clicked view itself to socialButtons, so one
        // method serves all eight and receives the view that was tapped.
        if (textViewBusinessContactsTabPhone!= null) {
            textViewBusinessContactsTabPhone.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessContactsTabEmail!= null) {
            textViewBusinessContactsTabEmail.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessContactsTabBookingPhone!= null) {
            textViewBusinessContactsTabBookingPhone.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessContactsTabWebsite!= null) {
            textViewBusinessContactsTabWebsite.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessFacebook!= null) {
            textViewBusinessFacebook.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessInstagram!= null) {
            textViewBusinessInstagram.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessTwitter!= null) {
            textViewBusinessTwitter.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        if (textViewBusinessSocialPinterest!= null) {
            textViewBusinessSocialPinterest.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialButtons(view);
                }

            }
            );
        }
        // The six button views go to socialContacts instead, again passing the clicked view, so
        // text rows and buttons use two separate handlers.
        if (view_btnFacebook!= null) {
            view_btnFacebook.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialContacts(view);
                }

            }
            );
        }
        if (view_btnTwitter!= null) {
            view_btnTwitter.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialContacts(view);
                }

            }
            );
        }
        if (view_btnPinterest!= null) {
            view_btnPinterest.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialContacts(view);
                }

            }
            );
        }
        if (view_btnSnapchat!= null) {
            view_btnSnapchat.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialContacts(view);
                }

            }
            );
        }
        if (view_btnInstagram!= null) {
            view_btnInstagram.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialContacts(view);
                }

            }
            );
        }
        if (view_btnWhatsapp!= null) {
            view_btnWhatsapp.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessContactsView_.this.socialContacts(view);
                }

            }
            );
        }
    }

}
