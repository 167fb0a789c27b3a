/*
 * Settings screen that invites friends by handing a fixed invitation text, ending with the server
 * URL, to an SMS or chat app. The two click handlers call sendSMS and sendWhatsAppMsg, which are
 * marked to run in the background under cancelInviteFriendsTag, and onDetach cancels the tasks
 * under that tag. onResume hides the soft keyboard whenever the screen comes back.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

public class SettingsInviteFriendsFragment extends BaseFragment {

    private static final String TAG = "InviteFriendsFragment";

    private static final String TARGET_URL_WALIF = WalifEndpointUtils.getServerUrl();

    private static final String PREDEFINED_MSG_BODY = "Hi! Register and discover Dubai with your friends ";

    /**
     * Built once at class load from the body, the platform line separator and then the server URL,
     * so the link sits on its own line.
     */
    private static final String PREDEFINED_MSG_TXT = PREDEFINED_MSG_BODY + System.getProperty("line.separator") + TARGET_URL_WALIF;

    @Bean
    UserService userService;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    User userObj;

    private String userName;

    private static final String cancelInviteFriendsTag = "cancelInviteFriendsTag";

    /**
     * Runs after views are bound. The host activity must be an AppCompatActivity, or the cast
     * throws ClassCastException.
     */
    @AfterViews
    void initUI() {

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.invite_friends);
    }

    @Click(R.id.send_message)
    void onSendMessageAction() {
        sendSMS();
    }

    @Background(id = cancelInviteFriendsTag)
    public void sendSMS(){
        try {
            Log.d(TAG, "sendSMS");
            // ACTION_VIEW with the sms_body extra and the mms-sms type asks the messaging app to
            // open a compose screen prefilled with the text. Any failure, such as no matching
            // activity, is only logged.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("sms_body", PREDEFINED_MSG_TXT);
            smsIntent.setType("vnd.android-dir/mms-sms");
            getContext().startActivity(smsIntent);
        }catch (Exception e){
            Log.e(TAG, "sendSMS failed", e);
        }
    }

    @Click(R.id.send_whatsapp)
    void onSendWhatsAppAction() {

        // The package is checked first, so when the app is absent the user gets a toast and no
        // intent is sent.
        if(WalifUtils.isPackageInstalled(getContext(),"com.whatsapp")){
            sendWhatsAppMsg();
        }else{
            WalifUtils.showToast(getContext(),getString(R.string.app_not_available_whatsapp));
        }
    }

    @Background(id = cancelInviteFriendsTag)
    public void sendWhatsAppMsg(){
        try {
            Log.d(TAG, "sendWhatsAppMsg");
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, PREDEFINED_MSG_TXT);
            whatsappIntent.setType("text/plain");
            // setPackage restricts ACTION_SEND to that single app, so no chooser is shown.
            whatsappIntent.setPackage("com.whatsapp");
            getContext().startActivity(whatsappIntent);
        }catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // getView() supplies the window token, so both it and the activity are checked for null
        // before use.
        if(getActivity()!=null && getView()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDetach() {
        // Cancels queued and running tasks under cancelInviteFriendsTag, with true allowing
        // running ones to be interrupted, so sends from the click handlers stop when the fragment
        // detaches.
        BackgroundExecutor.cancelAll(cancelInviteFriendsTag,true);
        super.onDetach();

    }
}
