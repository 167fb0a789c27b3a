/*
 * Lets the owner of a claimed business edit its website, Facebook, Twitter, LinkedIn, Instagram,
 * Snapchat and WhatsApp entries and save them as one patch to the business API. initUI fills the
 * fields from the inherited business and installs the toolbar, a keyboard-padding listener and
 * per-field focus and IME-done validators. The app bar's save action calls startPatch, which shows
 * a blocking progress dialog and then runs patchBusiness. patchBusiness checks every field again
 * and builds a LocalBusinessPatchResource whose PatchHints mark cleared fields for deletion. It
 * sends the patch through BusinessService, reloads the business and reports the outcome in an
 * alert.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.PatchHints;
import com.ralvivel.app.walif.aws.model.PhoneNumber;
import com.ralvivel.app.walif.aws.model.SocialChannel;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.FragmentResizeUtil;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.settings_social_fragment)
public class SettingsSocialFragment extends ClaimedGenericFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText facebookTV, linkedinTV, websiteTV, twitterTV, whatsappTV, snapchatTV, instagramTV;
    @ViewById
    TextView whatsappPrefixTV,facebook_error,twitter_error,linkedin_error,website_error,whatsapp_error,instagram_error,snapchat_error;
    @ViewById
    LinearLayout facebook_cancel,twitter_cancel,whatsapp_cancel,whatsappPrefix_cancel,website_cancel,linkedin_cancel,snapchat_cancel,instagram_cancel;
    @ViewById(R.id.mainView)
    LinearLayout mainView;
    @Bean
    UserService userService;
    @Bean
    BusinessService businessService;
    /**
     * Task id passed to BackgroundExecutor.cancelAll, both when a WhatsApp error aborts a save and
     * when the fragment detaches, so background work registered under this id is cancelled.
     */
    private static final String CANCELSETTINGSSOCIALFRAGMENT = "CANCELSETTINGSSOCIALFRAGMENT";
    /**
     * Created fresh by each startPatch call and dismissed by patchBusiness on every validation
     * failure and after the API call.
     */
    ProgressDialog progressDialog;
    ViewTreeObserver.OnDrawListener listener;

    @Override
    public void onPause() {
        super.onPause();
        // Any view attached to the window supplies a usable token for hiding the keyboard;
        // twitterTV serves that role here.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the soft keyboard.
        imm.hideSoftInputFromWindow(twitterTV.getWindowToken(), 0);
    }

    //Required for actions in appbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only invoked once setHasOptionsMenu(true) has been called in setUpToolBar; menu_save
        // supplies the action_save item handled below.
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar(){
        // Before views are injected the toolbar is null, so this call then does nothing, including
        // not enabling the options menu.
        if(toolbar!=null){
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.social_network);
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-installs this toolbar as the activity's action bar each time the fragment is shown
        // again after being hidden.
        if(!hidden)
            setUpToolBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_save:
                // The analytics bundle carries the action, category and logged-in user id, and is
                // sent before the save begins whatever its outcome.
                Bundle gaBundle = new Bundle();
                gaBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_SOCIAL_NETWORKS.getActionID());
                gaBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_SOCIAL_NETWORKS.getCategoryID());
                gaBundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_SOCIAL_NETWORKS.getActionID(), gaBundle, getContext());
                startPatch();
                return true;

        }
        // Returning false for any other item leaves it to the activity or other fragments.
        return false;
    }

    public void startPatch(){
        WalifUtils.hideKeyboard(this.getContext());
        // Built as indeterminate and non-cancelable so the user can't interact with the form while
        // patchBusiness runs; only patchBusiness dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // patchBusiness is called directly here, so its validation and API call follow the dialog
        // being shown.
        patchBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    void initUI() {
        // Both spinner and progressDialog are dismissed together in patchBusiness, so either can
        // be null-checked there independently.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .progress(true, 0)
                .build();

        //Set up toolbar functionality
        setUpToolBar();

        // Without a business there is nothing to prefill, and the early return also skips the
        // resize, keyboard and cancel listeners below.
        if (business == null) {
            return;
        }

        // Only non-empty values are written, so a null or empty field keeps the layout's initial
        // content; the prefix view is likewise only overwritten when a prefix exists.
        if(business.getTwitter()!=null&&!business.getTwitter().isEmpty()) {
            twitterTV.setText(business.getTwitter());
        }
        if(business.getFacebook()!=null&&!business.getFacebook().isEmpty())
            facebookTV.setText(business.getFacebook());

        if(business.getWebsite()!=null&&!business.getWebsite().isEmpty())
            websiteTV.setText(business.getWebsite());

        if(business.getLinkedin()!=null&&!business.getLinkedin().isEmpty())
            linkedinTV.setText(business.getLinkedin());

        if(business.getWhatsappNumber()!=null&&!business.getWhatsappNumber().isEmpty())
            whatsappTV.setText(business.getWhatsappNumber());

        if(business.getWhatsappPrefix()!=null&&!business.getWhatsappPrefix().isEmpty())
            whatsappPrefixTV.setText(business.getWhatsappPrefix());

        if(business.getSnapchat()!=null&&!business.getSnapchat().isEmpty())
            snapchatTV.setText(business.getSnapchat());

        if(business.getInstagram()!=null&&!business.getInstagram().isEmpty())
            instagramTV.setText(business.getInstagram());


        // These three calls need mainView and the inputs already injected, which @AfterViews
        // guarantees.
        FragmentResizeUtil.setListenerforResize(mainView, this);
        setupKeyboardListener();
        initCancelListeners();

    }


    /**
     * Every channel follows one pattern: gaining focus shows the X and binds it to clear the
     * input, while losing focus or pressing IME Done hides the X and validates the current text.
     */
    private void initCancelListeners(){
        // Any exception while registering stops at that point, leaving later inputs without
        // listeners; it is only printed.
        try{
            websiteTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(website_cancel==null){
                        return;
                    }
                    if(hasFocus){
                        //The "X" only appears while the user is editing the field
                        website_cancel.setVisibility(View.VISIBLE);
                        website_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Clear text on cross click
                                websiteTV.setText("");
                            }
                        });
                    } else {
                        website_cancel.setVisibility(View.GONE);
                        // Website uses the inherited validateRealURL while the social channels use
                        // validateURL; patchBusiness applies the same split on save.
                        if(!validateRealURL(websiteTV.getText().toString())){
                            website_error.setVisibility(View.VISIBLE);
                        } else {
                            website_error.setVisibility(View.GONE);
                        }
                    }

                }
            });
            // The Done check repeats the focus-loss validation because pressing Done does not
            // necessarily remove focus from the field.
            websiteTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        website_cancel.setVisibility(View.GONE);

                        //Validate at action done
                        if(!validateRealURL(websiteTV.getText().toString())){
                            website_error.setVisibility(View.VISIBLE);
                        } else {
                            website_error.setVisibility(View.GONE);
                        }

                    }
                    // Returning false leaves the editor action unconsumed, so the system's default
                    // handling for Done still happens after validation.
                    return false;
                }
            });
            facebookTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(facebook_cancel==null){
                        return;
                    }
                    if(hasFocus){

                        facebook_cancel.setVisibility(View.VISIBLE);
                        facebook_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Clear text on cross click
                                facebookTV.setText("");
                            }
                        });
                    } else {
                        facebook_cancel.setVisibility(View.GONE);

                        // Blur validation runs even on an empty field, so whether an empty
                        // Facebook value shows an error depends on validateURL's answer for "".
                        if(!validateURL(facebookTV.getText().toString())){
                            facebook_error.setVisibility(View.VISIBLE);
                        } else {
                            facebook_error.setVisibility(View.GONE);
                        }
                    }

                }

            });
            facebookTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        facebook_cancel.setVisibility(View.GONE);

                        //Validate at action done
                        if (!validateURL(facebookTV.getText().toString())) {
                            facebook_error.setVisibility(View.VISIBLE);
                        } else {
                            facebook_error.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
            twitterTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(twitter_cancel==null){
                        return;
                    }
                    if(hasFocus){

                        twitter_cancel.setVisibility(View.VISIBLE);
                        twitter_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike Facebook and website, clearing Twitter also hides its
                                // error at once rather than waiting for the next validation.
                                twitterTV.setText("");
                                //Error hider
                                twitter_error.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        twitter_cancel.setVisibility(View.GONE);
                        if(!validateURL(twitterTV.getText().toString())){
                            twitter_error.setVisibility(View.VISIBLE);
                        } else {
                            twitter_error.setVisibility(View.GONE);
                        }
                    }

                }
            });
            twitterTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        twitter_cancel.setVisibility(View.GONE);

                        //Validate at action done
                        if (!validateURL(twitterTV.getText().toString())) {
                            twitter_error.setVisibility(View.VISIBLE);
                        } else {
                            twitter_error.setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });
            instagramTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(instagram_cancel==null){
                        return;
                    }
                    if(hasFocus){

                        instagram_cancel.setVisibility(View.VISIBLE);
                        instagram_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instagramTV.setText("");
                                instagram_error.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        instagram_cancel.setVisibility(View.GONE);
                        if(!validateURL(instagramTV.getText().toString())){
                            instagram_error.setVisibility(View.VISIBLE);
                        } else {
                            instagram_error.setVisibility(View.GONE);
                        }
                    }

                }
            });
            instagramTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        instagram_cancel.setVisibility(View.GONE);

                        //Validate at action done
                        if (!validateURL(instagramTV.getText().toString())) {
                            instagram_error.setVisibility(View.VISIBLE);
                        } else {
                            instagram_error.setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });
            whatsappTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(whatsapp_cancel==null){
                        return;
                    }
                    if(hasFocus){

                        whatsapp_cancel.setVisibility(View.VISIBLE);
                        whatsapp_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                whatsappTV.setText("");
                                whatsapp_error.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        whatsapp_cancel.setVisibility(View.GONE);
                        // WhatsApp checks run in a fixed order and only the first failure is
                        // shown: length via validateWhatsapp, then digits only, then no leading
                        // zero. For example, if validateWhatsapp accepts "0501234567", the digit
                        // check passes and the leading zero check then shows
                        // whatsapp_zero_invalid.
                        if(!validateWhatsapp(whatsappTV.getText().toString())){
                            updateTVtext(whatsapp_error,getString(R.string.whatsapp_length_error));
                            updateTVvisibility(whatsapp_error,View.VISIBLE);
                            whatsapp_error.setVisibility(View.VISIBLE);
                        } else if(!TextUtils.isDigitsOnly(whatsappTV.getText().toString())) {
                            updateTVtext(whatsapp_error,getString(R.string.whatsapp_only_numbers_error));
                            updateTVvisibility(whatsapp_error,View.VISIBLE);
                            whatsapp_error.setVisibility(View.VISIBLE);

                        } else if(whatsappTV.getText().toString().startsWith("0")) {
                            updateTVtext(whatsapp_error,getString(R.string.whatsapp_zero_invalid));
                            updateTVvisibility(whatsapp_error,View.VISIBLE);
                            whatsapp_error.setVisibility(View.VISIBLE);


                        } else {
                            whatsapp_error.setVisibility(View.GONE);
                        }
                    }

                }
            });
            whatsappTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        whatsapp_cancel.setVisibility(View.GONE);

                        //Validate at action done
                        if(!validateWhatsapp(whatsappTV.getText().toString())){
                            updateTVtext(whatsapp_error,getString(R.string.whatsapp_length_error));
                            updateTVvisibility(whatsapp_error,View.VISIBLE);
                            whatsapp_error.setVisibility(View.VISIBLE);
                        } else if(!TextUtils.isDigitsOnly(whatsappTV.getText().toString())) {
                            updateTVtext(whatsapp_error,getString(R.string.whatsapp_only_numbers_error));
                            updateTVvisibility(whatsapp_error,View.VISIBLE);
                            whatsapp_error.setVisibility(View.VISIBLE);

                        } else if(whatsappTV.getText().toString().startsWith("0")) {
                            updateTVtext(whatsapp_error,getString(R.string.whatsapp_zero_invalid));
                            updateTVvisibility(whatsapp_error,View.VISIBLE);
                            whatsapp_error.setVisibility(View.VISIBLE);

                        } else {
                            whatsapp_error.setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });
            // Snapchat has only a Done handler and no focus listener, so its X is never made
            // visible by this code and its value is never validated inline.
            snapchatTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        snapchat_cancel.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            linkedinTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(linkedin_cancel==null){
                        return;
                    }
                    if(hasFocus){
                        linkedin_cancel.setVisibility(View.VISIBLE);
                        linkedin_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                linkedinTV.setText("");
                                linkedin_error.setVisibility(View.GONE);
                            }
                        });
                        setupKeyboardListener();

                    } else {
                        linkedin_cancel.setVisibility(View.GONE);
                        if(!validateURL(linkedinTV.getText().toString())){
                            linkedin_error.setVisibility(View.VISIBLE);
                        } else {
                            linkedin_error.setVisibility(View.GONE);
                        }
                    }

                }
            });
            linkedinTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        linkedin_cancel.setVisibility(View.GONE);

                        //Validate at action done
                        if(!validateURL(linkedinTV.getText().toString())){
                            linkedin_error.setVisibility(View.VISIBLE);
                        } else {
                            linkedin_error.setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateTVvisibility(@NonNull TextView tv, final int visibility){
        tv.setVisibility(visibility);
    }

    /**
     * Companion to updateTVvisibility for swapping the shared WhatsApp error message.
     */
    public void updateTVtext(@NonNull TextView tv, final String text){
        tv.setText(text);
    }

    @Override
    public void patchBusiness() {
        // Each channel ends in one of three states: empty adds a "DELETE" hint on PatchHints,
        // invalid shows its error and sets a flag, valid is placed on the patch resource and
        // copied into the local business. The local copy is updated per field even if another
        // field fails and nothing is sent.
        LocalBusinessPatchResource businessPatchResource = new LocalBusinessPatchResource();

        // The hints object is attached before it is filled; later setFacebook and similar calls
        // mutate the same instance the resource holds.
        PatchHints ph = new PatchHints();
        businessPatchResource.setPatchHints(ph);

        // Flags collected across all fields so every invalid input gets its error shown before the
        // single decision not to send.
        boolean facebookHasError = false, twitterHasError = false, whatsappHasError = false, linkedinHasError = false, instagramHasError = false,
                websiteHasError = false;

        //Validate url before sending to API
        if("".equals(facebookTV.getText().toString())) {
            ph.setFacebook("DELETE");
        } else if(!validateURL(facebookTV.getText().toString())){
            // Both dialogs are dismissed as soon as any field fails, so the user gets the form
            // back even though later fields are still being checked.
            updateTVvisibility(facebook_error, View.VISIBLE);
            facebookHasError = true;
            if (spinner != null) {
                spinner.dismiss();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        } else {
            SocialChannel facebook = new SocialChannel();
            facebook.setChannelURL(facebookTV.getText().toString());
            businessPatchResource.setFacebook(facebook);
            updateTVvisibility(facebook_error, View.GONE);
            // The business is mirrored with the same URL string sent to the API, keeping it in
            // step with the form without a reload.
            business.setFacebook(facebook.getChannelURL());
        }

        //Twitter
        if("".equals(twitterTV.getText().toString())) {
            ph.setTwitter("DELETE");
        } else if(!validateURL(twitterTV.getText().toString())){
            updateTVvisibility(twitter_error, View.VISIBLE);
            twitterHasError = true;
            if (spinner != null) {
                spinner.dismiss();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        } else {
            SocialChannel twitter = new SocialChannel();
            twitter.setChannelURL(twitterTV.getText().toString());
            updateTVvisibility(twitter_error, View.GONE);
            businessPatchResource.setTwitter(twitter);
            business.setTwitter(twitter.getChannelURL());
        }

        //Whatsapp
        if (!"".equals(whatsappTV.getText().toString())) {
            // The length failure is handled differently from the other two WhatsApp failures: it
            // shows its own alert and returns immediately, so later fields are not checked or
            // marked and the final error block never runs.
            if(!validateWhatsapp(whatsappTV.getText().toString())){
                updateTVtext(whatsapp_error,getString(R.string.whatsapp_length_error));
                updateTVvisibility(whatsapp_error,View.VISIBLE);
                if (spinner != null) {
                    spinner.dismiss();
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
                showAlertDialog(getString(R.string.whatsapp_length_error));
                //cancel patch because of a whatsapp error
                BackgroundExecutor.cancelAll(CANCELSETTINGSSOCIALFRAGMENT, true);
                return;
            } else if(!TextUtils.isDigitsOnly(whatsappTV.getText().toString())) {
                updateTVtext(whatsapp_error,getString(R.string.whatsapp_only_numbers_error));
                updateTVvisibility(whatsapp_error,View.VISIBLE);
                if (spinner != null) {
                    spinner.dismiss();
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
                showAlertDialog(getString(R.string.whatsapp_only_numbers_error));
                //cancel patch because of a whatsapp error
                BackgroundExecutor.cancelAll(CANCELSETTINGSSOCIALFRAGMENT, true);
                whatsappHasError = true;
            } else if(whatsappTV.getText().toString().startsWith("0")) {
                updateTVtext(whatsapp_error,getString(R.string.whatsapp_zero_invalid));
                updateTVvisibility(whatsapp_error,View.VISIBLE);
                if (spinner != null) {
                    spinner.dismiss();
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
                showAlertDialog(getString(R.string.whatsapp_zero_invalid));
                //cancel patch because of a whatsapp error
                BackgroundExecutor.cancelAll(CANCELSETTINGSSOCIALFRAGMENT, true);
                whatsappHasError = true;
            } else {
                // The prefix is taken from whatsappPrefixTV as shown, while only the bare number
                // is mirrored into the local business.
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.setPrefix(whatsappPrefixTV.getText().toString());
                phoneNumber.setNumber(whatsappTV.getText().toString());
                updateTVvisibility(whatsapp_error,View.GONE);
                businessPatchResource.setWhatsapp(phoneNumber);
                business.setWhatsapp(phoneNumber.getNumber());
            }
        } else {
            // Clearing the number deletes WhatsApp on the server; the prefix is not sent in this
            // case.
            ph.setWhatsapp("DELETE");
            updateTVvisibility(whatsapp_error,View.GONE);
        }
        //Website
        if("".equals(websiteTV.getText().toString())) {
            ph.setWebsite("DELETE");
            // Website differs from the other channels on removal: besides the hint, an empty
            // string is set on both the patch resource and the local business.
            businessPatchResource.setWebsite("");
            business.setWebsite("");
        } else if (!validateRealURL(websiteTV.getText().toString())){
            updateTVvisibility(website_error, View.VISIBLE);
            websiteHasError = true;
            if (spinner != null) {
                spinner.dismiss();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        } else {
            updateTVvisibility(website_error, View.GONE);
            String s = websiteTV.getText().toString();
            businessPatchResource.setWebsite(s);
            business.setWebsite(s);
        }
        //LinkedIn
        if("".equals(linkedinTV.getText().toString())) {
            ph.setLinkedin("DELETE");
        } else if(!validateURL(linkedinTV.getText().toString())){
            updateTVvisibility(linkedin_error, View.VISIBLE);
            linkedinHasError = true;
            if (spinner != null) {
                spinner.dismiss();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        } else {
            updateTVvisibility(linkedin_error, View.GONE);
            SocialChannel linkedin = new SocialChannel();
            linkedin.setChannelURL(linkedinTV.getText().toString());
            businessPatchResource.setLinkedin(linkedin);
            business.setLinkedin(linkedin.getChannelURL());
        }
        //Snapchat
        if("".equals(snapchatTV.getText().toString())) {
            ph.setSnapchat("DELETE");
            updateTVvisibility(snapchat_error, View.GONE);
        } else {
            SocialChannel snapchat = new SocialChannel();
            snapchat.setChannelURL(snapchatTV.getText().toString());
            businessPatchResource.setSnapchat(snapchat);
            updateTVvisibility(snapchat_error, View.GONE);
            business.setSnapchat(snapchat.getChannelURL());
        }
        //Instagram
        if("".equals(instagramTV.getText().toString())) {
            ph.setInstagram("DELETE");
            updateTVvisibility(instagram_error, View.GONE);
        } else if(!validateURL(instagramTV.getText().toString())){
            updateTVvisibility(instagram_error, View.VISIBLE);
            instagramHasError = true;
            if (spinner != null) {
                spinner.dismiss();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        } else {
            updateTVvisibility(instagram_error, View.GONE);
            SocialChannel instagram = new SocialChannel();
            instagram.setChannelURL(instagramTV.getText().toString());
            businessPatchResource.setInstagram(instagram);
            business.setInstagram(instagram.getChannelURL());
        }
        //Do not patch if there is a validation error
        if(facebookHasError || twitterHasError || whatsappHasError || linkedinHasError || instagramHasError  ||  websiteHasError ) {
            //A whatsapp error has already been shown to the user
            if(whatsappHasError){
                return;
            }
            showAlertDialog(getString(R.string.enterValidURL));
            return;
        }

        // Only the generic Exception branch clears this flag; the two HiDubai exception branches
        // return before the result alert.
        boolean hasSucceeded = true;
        try {
            // The patch is followed by a fresh fetch so business reflects the server's stored
            // state, replacing the copies made field by field above.
            businessService.patchBusiness(business.getId(), businessPatchResource);
            business = Business.fromDTO(businessService.getBusinessDetails(business.getId()));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        } catch (HiDubaiApiSilentException silentException) {
            ExceptionHandler.getInstance().handleSilentException(silentException);
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            hasSucceeded = false;
        }
        //Show response to user
        if(hasSucceeded) {
            showAlertDialog(getString(R.string.successfully_updated));
        } else {
            showAlertDialog(getString(R.string.service_network_error));
        }
        //dismiss progress dialogs
        if (spinner != null) {
            spinner.dismiss();
        }
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    /**
     * Adds bottom padding to mainView equal to the part of the screen covered below the visible
     * window frame, so inputs stay reachable while the soft keyboard is open.
     */
    private void setupKeyboardListener(){
        // The listener is only installed on API 19 and above; on older devices mainView padding is
        // never adjusted.
        if (Build.VERSION.SDK_INT >= 19) {
            final View decorView = getActivity().getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    try {
                        Rect r = new Rect();
                        // getWindowVisibleDisplayFrame returns the area not covered by system
                        // windows such as the keyboard, so its bottom edge rises when the keyboard
                        // opens.
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                        // Example: with heightPixels 2000 and a visible frame ending at 1200,
                        // keypadHeight is 800 and mainView gets 800 px of bottom padding; with the
                        // frame ending at 2000 it is 0 and the padding is removed.
                        int keypadHeight = screenHeight - r.bottom;
                        if (keypadHeight != 0) {
                            // keyboard is opened
                            if (mainView.getPaddingBottom() != keypadHeight) {
                                mainView.setPadding(0, 0, 0, keypadHeight);
                            }
                        } else {
                            // keyboard is closed
                            if (mainView.getPaddingBottom() != 0) {
                                mainView.setPadding(0, 0, 0, 0);
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching cancels background work registered under this fragment's id, interrupting
        // running tasks, so nothing keeps running for a fragment that is gone.
        BackgroundExecutor.cancelAll(CANCELSETTINGSSOCIALFRAGMENT, true);
    }
}
