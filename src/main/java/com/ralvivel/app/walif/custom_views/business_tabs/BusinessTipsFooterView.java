/*
 * Footer for a business's tips list that shows a loading bar, a "show N tips" link and a
 * write-a-tip action. Its view fields start null and are only filled in by the subclass once the
 * layout is inflated, so each method that touches them checks for null first and does nothing
 * until then. Writing a tip opens the tip editor with the stored business when an auth token
 * exists; otherwise it saves where to return to and shows the login dialog.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.tips.WriteTipActivity_;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

public class BusinessTipsFooterView extends LinearLayout {


    /**
     * Passed to the tip editor and used for the post-login return; stays null if setBusinessObj
     * was never called.
     */
    private Business businessObj;




    /**
     * Bound after inflation and null before that, a state manageProgressBar tolerates.
     */
    ProgressBar tipTabProgressBar;


    LinearLayout tipTabShowAllTipsContainer;

    TextView tipTabShowAllTips;

    public BusinessTipsFooterView(Context context) {
        super(context);
        init();
    }

    public BusinessTipsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
    }

    public void setBusinessObj(Business businessObj) {
        this.businessObj = businessObj;
    }

    public void showProgressBar(){
        manageProgressBar(true);
    }
    public void dismissProgressBar(){
        manageProgressBar(false);
    }
    /**
     * Shared by showProgressBar and dismissProgressBar; GONE rather than INVISIBLE, so a hidden
     * bar takes no space.
     */
    private void manageProgressBar(boolean show){
        if(tipTabProgressBar == null)
            return ;
 
        if(show)
            tipTabProgressBar.setVisibility(VISIBLE);
        else
            tipTabProgressBar.setVisibility(GONE);
    }
    
    public void setNumOfTips(int numOfTips) {
        if (tipTabShowAllTipsContainer == null || tipTabShowAllTips == null)
            return;

        // Formats with the app language locale, so 12 is inserted into the show_num_tips text,
        // then reveals the container that was hidden until a count arrived.
        tipTabShowAllTips.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getContext().getString(R.string.show_num_tips), numOfTips));
        tipTabShowAllTipsContainer.setVisibility(VISIBLE);
    }

    /**
     * Package-private so the click listener attached to writeATipBtn after inflation can call it.
     */
    void writeATip() {
        if(AppPreferences.getAuthToken() != null){
            Intent writeATipIntent = new Intent(getContext(), WriteTipActivity_.class);
            writeATipIntent.putExtra("Business", businessObj);

            getContext().startActivity(writeATipIntent);

        }else {
            // Without a business only the login dialog is shown and nothing is saved for after
            // login.
            if(businessObj != null){
                AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            }
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS, false);
        }
    }
}
