/*
 * Text editor for a single social network field, reusing SimpleTextFragment's listener type. A
 * caller sets the title, starting value and listener, and the view shows the value with the title
 * on the toolbar. The savedSocialBtn button reports the edited text, broadcasts a user refresh
 * intent, shows a toast and goes back. On resume the cursor moves to the end and the keyboard is
 * requested, and on stop the keyboard is hidden if a view has focus.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_social_network)
public class SocialTextFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText mainET;

    String titleString;
    String currentValue;
    SimpleTextFragment.onClickOptionsListener listener;

    /**
     * Fills the text and sets up the toolbar for the first display; it is set up again when the
     * fragment is shown after being hidden.
     */
    @AfterViews
    void initUI() {
        setUpToolBar();
        mainET.setText(currentValue);
    }

    /**
     * This class never calls setHasOptionsMenu, unlike SimpleTextFragment.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(titleString);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUpToolBar();
        }
    }

    public void setTitleAndValue(String title, String value) {
        this.titleString = title;
        this.currentValue = value;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public SimpleTextFragment.onClickOptionsListener getListener() {
        return listener;
    }

    public void setListener(SimpleTextFragment.onClickOptionsListener listener) {
        this.listener = listener;
    }

    @Click(R.id.savedSocialBtn)
    public void savedSocialBtn() {
        // Without a listener nothing is reported, yet the broadcast, the toast and the back
        // navigation still happen.
        if (listener != null) {
            listener.onClickSave(titleString, mainET.getText().toString());
        }

        // Receivers registered for this exact action string get the broadcast. The intent carries
        // no extras.
        Intent refreshUser = new Intent("com.walif.action.refresh.user");

        getContext().sendBroadcast(refreshUser);

        WalifUtils.showToast(getContext(), getString(R.string.saved_social_network));
        getActivity().onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Places the cursor after the last character. For example, for "hello" it lands at index
        // 5.
        mainET.setSelection(mainET.getText().toString().length());
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(mainET, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStop() {
        // Hide the keyboard if a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        super.onStop();
    }
}
