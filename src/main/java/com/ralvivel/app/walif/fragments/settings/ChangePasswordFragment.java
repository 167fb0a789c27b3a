/*
 * Password screen with two modes: a full change (current, new and confirmation fields) or, when
 * onlyNewPassword is set, entry of a new password only. initUI masks the fields and leaves the
 * save action hidden until the user presses Next in the new-password field. Saving checks that the
 * two new values match and that checkNewPwd passes (at least 8 characters and at least one
 * upper-case letter). After that, full mode calls changePassword on loginService, while new-only
 * mode goes straight to applyResult, which broadcasts the new password. While resumed, a keyboard
 * listener toggles paddingFL, and onDetach cancels every task tagged cancelChangePasswordTag.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ChangePasswordFragment extends BaseFragment {

    public static final String TAG = "ChangePwdFrag";
    /**
     * Action of the broadcast sent by applyResult after success in new-only mode; the password
     * travels in the "password" extra.
     */
    public static final String INSERT_NEW_PASSWORD = "INSERT_NEW_PASSWORD";
    Toolbar toolbar;
    EditText currentPassET;
    EditText newPassET;
    EditText newAgainPassET;
    FrameLayout paddingFL;

    LoginService loginService;

    MenuItem saveBtn;

    /**
     * Must be set through setOnlyNewPassword before initUI runs, because initUI decides from it
     * whether currentPassET is shown and gets its listener.
     */
    private boolean onlyNewPassword = false;

    /**
     * Holds the new password from the last save press; applyResult puts it in the broadcast.
     */
    private String passwordForSocialDisconnect = "";

    void initUI() {
        setUpToolBar();

        applyFont(currentPassET);
        applyFont(newPassET);
        applyFont(newAgainPassET);

        // In full mode, pressing Next in the current-password field hides that field, which moves
        // entry on to the new-password field.
        if (!onlyNewPassword) {
            currentPassET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        currentPassET.setVisibility(View.GONE);
                        handled = true;
                    }

                    return handled;
                }
            });
        } else {
            currentPassET.setVisibility(View.GONE);
        }

        newPassET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newPassET.setVisibility(View.GONE);
                    // saveBtn is assigned in onCreateOptionsMenu, so this assumes the options menu
                    // was built before the user presses Next here.
                    saveBtn.setVisible(true);
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Sets the default typeface and then masks the characters with a password transformation.
     */
    void applyFont(EditText et) {
        Typeface type = Typeface.DEFAULT;
        et.setTypeface(type);
        et.setTransformationMethod(new PasswordTransformationMethod());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from the host's menu from stacking with this one; item 0 is
        // taken to be the save action.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        saveBtn = menu.getItem(0);
        saveBtn.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save: {
                String currentPwd = currentPassET.getText().toString();
                String newPwd = newPassET.getText().toString();
                String newPwdAgain = newAgainPassET.getText().toString();

                // Recorded before validation, so a failed attempt still replaces the value kept
                // for the broadcast.
                passwordForSocialDisconnect = newPwd;

                if (!onlyNewPassword) {
                    performChangePassword(currentPwd, newPwd, newPwdAgain);
                } else {
                    performOnlyNewPassword(newPwd, newPwdAgain);
                }
            }
            // The save item is consumed even when validation fails, because the error is shown by
            // the perform methods.
            return true;
        }
        return false;
    }

    /**
     * Makes no server call: for example, "Abcdefgh" typed twice passes both checks and goes to
     * applyResult(true, ""), whose success path does not use the error string.
     */
    private void performOnlyNewPassword(String newPwd, String newPwdAgain) {
        if (newPwd.equals(newPwdAgain)) {
            boolean isPasswordCompliant = checkNewPwd(newPwd);
            if (isPasswordCompliant) {
                applyResult(true,
                        "");
            } else {
                // Both new fields are cleared and the new-password field is shown again, so the
                // user restarts entry from there.
                newPassET.setText("");
                newAgainPassET.setText("");
                newPassET.setVisibility(View.VISIBLE);
            }
        } else {
            WalifUtils.showNotificationError(getString(R.string.password_error_match), getActivity().findViewById(android.R.id.content));
            newPassET.setText("");
            newAgainPassET.setText("");

            newPassET.setVisibility(View.VISIBLE);
        }
    }

    private void performChangePassword(String currentPwd, String newPwd, String newPwdAgain) {
        if (newPwd.equals(newPwdAgain)) {
            boolean isPasswordCompliant = checkNewPwd(newPwd);
            if (isPasswordCompliant) {
                changePassword(currentPwd, newPwd, newPwdAgain);
            } else {
                newPassET.setText("");
                newAgainPassET.setText("");
                newPassET.setVisibility(View.VISIBLE);
            }
        } else {
            WalifUtils.showNotificationError(getString(R.string.password_error_match), getActivity().findViewById(android.R.id.content));
            newPassET.setText("");
            newAgainPassET.setText("");

            newPassET.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: "Abc" fails the length check first. "abcdefgh" has 8 characters but equals its
     * lower-case form, so it is rejected for missing upper case. Digits and symbols are not
     * required.
     */
    private boolean checkNewPwd(String newPwd) {
        if (newPwd.length() < 8) {
            WalifUtils.showNotificationError(getString(R.string.password_error_length), getActivity().findViewById(android.R.id.content));
            return false;
        }

        if (newPwd.equals(newPwd.toLowerCase())) {
            WalifUtils.showNotificationError(getString(R.string.password_error_missing_upper_case), getActivity().findViewById(android.R.id.content));
            return false;
        }

        return true;
    }

    /**
     * Runs on a background thread through the subclass override. If doChangePassword returns null,
     * result stays false and the old-password mismatch message is shown. Common and silent API
     * exceptions are handled and return without applyResult, while any other exception is handled
     * and then falls through with result false.
     */
    public void changePassword(String currentPwd, String newPwd, String newPwdAgain) {
        boolean result = false;
        // The request is sent when the two new values match or when passwordError returns true for
        // the confirmation; otherwise a failure message is shown without a call.
        if (newPwd != null && newPwd.equals(newPwdAgain) || passwordError(newPwdAgain)) {
            try {
                result = loginService.doChangePassword(currentPwd, newPwd) != null;
            } catch (HiDubaiApiCommonException ex) {
                ExceptionHandler.getInstance().handleException(ex);
                return;
            } catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
                return;
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
            applyResult(result, getString(R.string.password_chang_old_mismatch));
        } else {
            applyResult(false, getString(R.string.password_change_failure));
        }
    }

    private boolean passwordError(String newPass) {
        return (!newPass.matches("[A-Z]") || !newPass.matches("a-z"))
                || newPass.length() < 8;
    }

    public void applyResult(boolean result, String errorString) {
        // Drops the result if the fragment is no longer visible, for example when the user left
        // before the background call finished.
        if (!isVisible()) {
            return;
        }

        if (result) {
            WalifUtils.showNotificationSuccess(getString(R.string.password_changed), getActivity().findViewById(android.R.id.content));
            // Going back pops this fragment, so the broadcast goes through the activity kept here.
            Context activity = getActivity();
            getActivity().onBackPressed();
            if (onlyNewPassword) {
                Intent intent = new Intent(INSERT_NEW_PASSWORD);
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(activity.getPackageName());
                intent.putExtra("password", passwordForSocialDisconnect);
                activity.sendBroadcast(intent);
            }
        } else {
            ((BaseActivity) getActivity()).showExceptionMessage(errorString);
        }
    }

    private void setUpToolBar() {
        // toolbar is null until views are bound; onHiddenChanged reuses this method to take back
        // the action bar when the fragment is shown again.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            setHasOptionsMenu(true);
            getActivity().setTitle(getString(R.string.password));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUpToolBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A listener is added on each resume and all of them are removed in onPause, so
        // registrations do not pile up.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                Log.d("keyboard", "keyboard visible: " + isVisible);
                if (isVisible) {
                    paddingFL.setVisibility(View.VISIBLE);
                } else {
                    paddingFL.setVisibility(View.GONE);
                    Log.d("KEYBOARD", "HIDDEN");
                }
            }
        });
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard on the current-password field, even in new-only mode
        // where that field is hidden.
        imm.showSoftInput(currentPassET, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        WalifUtils.hideKeyboard(getActivity());
        paddingFL.setVisibility(View.GONE);
        // Removes every keyboard toggle listener, not only the one added in onResume.
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    public boolean isOnlyNewPassword() {
        return onlyNewPassword;
    }

    public void setOnlyNewPassword(boolean onlyNewPassword) {
        this.onlyNewPassword = onlyNewPassword;
    }

    private static final String cancelChangePasswordTag = "cancelChangePasswordTag";

    @Override
    public void onDetach() {
        // Passing true lets running background tasks be interrupted. Clearing the UI queue as well
        // keeps a pending applyResult from running after detach.
        BackgroundExecutor.cancelAll(cancelChangePasswordTag, true);
        UiThreadExecutor.cancelAll(cancelChangePasswordTag);
        super.onDetach();
    }
}
