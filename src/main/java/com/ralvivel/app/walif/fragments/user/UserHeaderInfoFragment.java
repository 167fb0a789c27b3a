/*
 * Shows a user's header details: the living area, the year since living in Dubai, the origin
 * country, and social buttons that open the user's Facebook, Twitter, Instagram or Snapchat page.
 * setUserObj stores the user and calls initUI, which fills or hides each field and hides buttons
 * that have no handle; initUI does nothing until the views are bound. Each click handler first
 * tries an app-targeted URI and, if starting that activity throws, opens the website URI instead.
 * updateHeader rewrites the texts for a user already on screen.
 */
package com.ralvivel.app.walif.fragments.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.fragment_user_header_info)
public class UserHeaderInfoFragment extends Fragment {
    /**
     * Bound by matching field names to view ids in the layout; each is null until the views are
     * bound.
     */
    @ViewById
    FancyButton faceBtnBox;
    @ViewById
    FancyButton twitterBtnBox;
    @ViewById
    FancyButton instagramBtnBox;
    @ViewById
    FancyButton snapchatBtnBox;
    @ViewById
    TextView livingInTV, livingInTVLabel;
    @ViewById
    TextView inDubaiSinceTV, inDubaiSinceTVLabel;
    @ViewById
    TextView originCountryTV, originCountryTVLabel;

    /**
     * The user shown. It is null until setUserObj is called, and the click handlers do nothing
     * while it is null.
     */
    User userObj;

    public UserHeaderInfoFragment() {
        // Required empty public constructor
    }


    /**
     * Called only from initUI, after userObj has been checked for null. A handle that is null,
     * empty or only spaces, such as "  ", hides its button with GONE, and nothing in this class
     * shows it again.
     */
    private void showButtons(){
        //If no social media is present then hide that button
        if(userObj.getFacebook() == null || userObj.getFacebook().trim().equalsIgnoreCase("")){
            faceBtnBox.setVisibility(View.GONE);
        }
        if(userObj.getTwitter() == null || userObj.getTwitter().trim().equalsIgnoreCase("")){
            twitterBtnBox.setVisibility(View.GONE);
        }
        if(userObj.getInstagram() == null || userObj.getInstagram().trim().equalsIgnoreCase("")){
            instagramBtnBox.setVisibility(View.GONE);
        }
        if(userObj.getSnapchat() == null || userObj.getSnapchat().trim().equalsIgnoreCase("")){
            snapchatBtnBox.setVisibility(View.GONE);
        }
    }

    @Click(R.id.faceBtnBox)
    void callFaceBtnBox(){
        if(userObj != null && (userObj.getFacebook() != null && !userObj.getFacebook().equalsIgnoreCase(""))){
            Intent intent;
            try {
                // Limiting the intent to the Facebook package makes startActivity throw when that
                // app is missing, which sends control to the catch branch and the site URI.
                Uri uri = Uri.parse(StaticPagesUtils.FACEBOOK_APP + userObj.getFacebook());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.facebook.katana");
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.FACEBOOK_SITE + userObj.getFacebook())));
            }
        }
    }
    @Click(R.id.twitterBtnBox)
    void callTwitterBtnBox(){
        if(userObj != null){
            if((userObj.getTwitter() != null && !userObj.getTwitter().equalsIgnoreCase(""))){
                try {
                    // No package is set here, so the catch runs only when no installed activity
                    // can handle the app URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.TWITTER_APP + userObj.getTwitter())));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.TWITTER_SITE + userObj.getTwitter())));
                }
            }
        }
    }
    @Click(R.id.instagramBtnBox)
    void callInstagramBtnBox(){
        if(userObj != null){
            if((userObj.getInstagram() != null && !userObj.getInstagram().equalsIgnoreCase(""))){
                Intent intent;
                try {
                    Uri uri = Uri.parse( StaticPagesUtils.INSTAGRAM_APP + userObj.getInstagram());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.INSTAGRAM_SITE + userObj.getInstagram())));
                }
            }
        }
    }
    @Click(R.id.snapchatBtnBox)
    void callSnapchatBtnBox(){
        if(userObj != null) {
            if ((userObj.getSnapchat() != null && !userObj.getSnapchat().equalsIgnoreCase(""))) {
                Intent intent;
                try {
                    // Both attempts use the site URI: the first is limited to the Snapchat
                    // package, and the fallback lets any handler open it.
                    Uri uri = Uri.parse(StaticPagesUtils.SNAPCHAT_SITE + userObj.getSnapchat());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.snapchat.android");
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.SNAPCHAT_SITE + userObj.getSnapchat())));
                }
            }
        }
    }

    void initUI(){
        // The livingInTV check stands in for all the bound views. Before binding it is null and
        // nothing changes, so another call is needed once the views exist.
        if(userObj != null && livingInTV != null) {
            if (userObj.getNeighborhood() != null && !userObj.getNeighborhood().isEmpty()) {
                livingInTV.setText(userObj.getNeighborhood());
            } else {
                // INVISIBLE rather than GONE, so the empty field and its label keep their space in
                // the layout.
                livingInTV.setVisibility(View.INVISIBLE);
                livingInTVLabel.setVisibility(View.INVISIBLE);
            }

            if (userObj.getInDubaiSince() != null) {
                // Only the year is shown, in the same format that updateHeader uses for this
                // field.
                String dubaiDateStr = WalifUtils.getOnlyYearFormatted(userObj.getInDubaiSince());
                inDubaiSinceTV.setText(dubaiDateStr);
            } else {
                inDubaiSinceTV.setVisibility(View.INVISIBLE);
                inDubaiSinceTVLabel.setVisibility(View.INVISIBLE);
            }

            if (userObj.getOriginCountry() != null && !userObj.getOriginCountry().isEmpty()) {
                originCountryTV.setText(userObj.getOriginCountry());
            } else {
                originCountryTV.setVisibility(View.INVISIBLE);
                originCountryTVLabel.setVisibility(View.INVISIBLE);
            }
            showButtons();
        }
    }

    public User getUserObj() {
        return userObj;
    }

    public void setUserObj(User userObj) {
        // Setting the user refreshes the views at once if they are already bound.
        this.userObj = userObj;
        initUI();
    }

    void updateHeader(User userObj){
        // Guards against calls after detach; null values are written as given, and a field hidden
        // by initUI is shown again once it has a value.
        if(getActivity() != null && isAdded() && userObj != null) {
           // Only livingInTV is null-checked, since the other views are bound along with it. An
           // empty new value leaves a field's current visibility as it is rather than hiding it.
           if(livingInTV != null) {
               livingInTV.setText(userObj.getNeighborhood());
               if (userObj.getNeighborhood() != null && !userObj.getNeighborhood().isEmpty()) {
                   livingInTV.setVisibility(View.VISIBLE);
                   livingInTVLabel.setVisibility(View.VISIBLE);
               }
               originCountryTV.setText(userObj.getOriginCountry());
               if (userObj.getOriginCountry() != null && !userObj.getOriginCountry().isEmpty()) {
                   originCountryTV.setVisibility(View.VISIBLE);
                   originCountryTVLabel.setVisibility(View.VISIBLE);
               }
               inDubaiSinceTV.setText(WalifUtils.getOnlyYearFormatted(userObj.getInDubaiSince()));
               if (userObj.getInDubaiSince() != null) {
                   inDubaiSinceTV.setVisibility(View.VISIBLE);
                   inDubaiSinceTVLabel.setVisibility(View.VISIBLE);
               }
           }
        }
    }
}
