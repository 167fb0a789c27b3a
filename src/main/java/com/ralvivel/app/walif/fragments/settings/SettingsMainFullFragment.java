/*
 * Shows the older full settings screen. If no User was supplied it offers login and register;
 * otherwise it shows the general settings and logout. Each row handler either pushes another
 * settings or authentication fragment through mFragmentNavigation, or sends an analytics event and
 * then opens a static page in BrowserActivity_. The view fields and loginService are assigned by
 * SettingsMainFullFragment_, and setUser must be called before initUI runs for the logged-in
 * branch to be chosen.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.auth.SignupFragment_;
import com.ralvivel.app.walif.fragments.authenticationStep.MainAuthenticationFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;

import org.androidannotations.api.BackgroundExecutor;

@Deprecated
public class SettingsMainFullFragment extends BaseFragment {

    /**
     * This is the same tag the subclass gives its background logout task, so onDetach can cancel
     * that task.
     */
    private final static String cancelSettingsMainFullTag = "cancelSettingsMainFullTag";

    /**
     * Null means no signed-in user. It selects the branch in initUI and is passed on in
     * goToProfile.
     */
    private User user;

    LoginService loginService;

    Toolbar toolbar;

    LinearLayout generalSettings;

    TextView log_in;

    TextView register;

    TextView log_out;

    /**
     * goToAccount and goToBusiness push the same business settings fragment.
     */
    void goToAccount(){
        mFragmentNavigation.pushFragment(new SettingsBusinessFragment_());
    }

    void goToProfile(){
        SettingsProfileFragment fragment = new SettingsProfileFragment_();
        // The user is handed over as is, so the profile screen may receive null.
        fragment.setUser(user);
        mFragmentNavigation.pushFragment(fragment);
    }

    void goToInterests(){
        mFragmentNavigation.pushFragment(new SettingsInterestsFragment_());
    }

    void goToBusiness(){
        mFragmentNavigation.pushFragment(new SettingsBusinessFragment_());
    }

    void login(){
        Log.d("Login action","Login pressed");
        mFragmentNavigation.pushFragment(MainAuthenticationFragment_.builder()
                .showNewModalForLogin(true).isInModal(false).isOnBoarding(false).build());
    }

    void register(){
        Log.d("Login action","Register pressed");
        mFragmentNavigation.pushFragment(new SignupFragment_());
    }

    void logout() {
        // In the subclass this only queues the logout in the background, so the back navigation
        // below can happen before the logout has finished.
        doLogoutInBackground();
        getActivity().onBackPressed();
    }

    public void doLogoutInBackground() {
        // Calls LoginService's static logout rather than going through the loginService field.
        LoginService.logout();
    }

    void howItWorks() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("How it works", StaticPagesUtils.HOW_IT_WORKS_URL, getContext());
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.how_it_works))
                .mainUrl(StaticPagesUtils.HOW_IT_WORKS_URL)
                .start();
    }

    void faq() {
        // faq and contacts both open SUPPORT_URL and differ only in title and analytics label.
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("FAQ", StaticPagesUtils.SUPPORT_URL, getContext());
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.faq))
                .mainUrl(StaticPagesUtils.SUPPORT_URL)
                .start();
    }

    void contacts() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("Contacts", StaticPagesUtils.SUPPORT_URL, getContext());
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.contacts))
                .mainUrl(StaticPagesUtils.SUPPORT_URL)
                .start();
    }

    void aboutWalif() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("About HiDubai", StaticPagesUtils.ABOUT_WALIF_URL, getContext());
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.about_walif))
                .mainUrl(StaticPagesUtils.ABOUT_WALIF_URL)
                .start();
    }

    void conditions() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("Terms and Conditions", StaticPagesUtils.TERMS_URL, getContext());
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.terms_and_conds))
                .mainUrl(StaticPagesUtils.TERMS_URL)
                .start();
    }

    void initUI() {
        // With no user the host must be MainActivity_; otherwise it must be SettingsActivity_. Any
        // other host makes the cast throw ClassCastException.
        if (user == null) {
            generalSettings.setVisibility(View.GONE);
            log_out.setVisibility(View.GONE);
            log_in.setVisibility(View.VISIBLE);
            register.setVisibility(View.VISIBLE);

            ((MainActivity_) getActivity()).setSupportActionBar(toolbar);
        }else{
            ((SettingsActivity_)getActivity()).setSupportActionBar(toolbar);
        }
        getActivity().setTitle(R.string.settings);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // true allows a running task to be interrupted. This also drops a logout that is still
        // queued when the fragment leaves its activity.
        BackgroundExecutor.cancelAll(cancelSettingsMainFullTag, true);
    }

    public void setUser(User user) {
        this.user = user;
    }


}
