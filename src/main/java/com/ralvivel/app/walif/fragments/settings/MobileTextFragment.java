/*
 * Single-field text editor. The caller sets the title, the starting value and optionally a
 * listener; initUI installs the toolbar with that title and fills the field. Pressing done passes
 * the title and the edited text to the listener and then navigates back. On resume the field
 * switches to numeric input if the title equals the mobile string, the cursor moves to the end and
 * the keyboard is requested. A keyboard listener shows or hides paddingFL until onPause removes
 * it.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardUtils;

public class MobileTextFragment extends BaseFragment {

    Toolbar toolbar;
    EditText mainET;

    FrameLayout paddingFL;

    String titleString;
    String currentValue;

    /**
     * Typed with SimpleTextFragment's listener interface, not the one nested in this class.
     */
    SimpleTextFragment.onClickOptionsListener listener;

    /**
     * Requires setTitleAndValue to have been called and the views bound, because the title and
     * text are applied straight from those fields.
     */
    void initUI() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        toolbar.setTitle(titleString);

        mainET.setText(currentValue);
    }

    /**
     * The title is shown in the toolbar and also serves as the key passed to onClickSave.
     */
    public void setTitleAndValue(String titleString, String currentValue) {
        this.titleString = titleString;
        this.currentValue = currentValue;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            setHasOptionsMenu(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done: {
                Log.d("Save pressed, value", mainET.getText().toString());
                if (listener != null) {
                    listener.onClickSave(titleString, mainET.getText().toString());
                }
                // Navigates back even when no listener is set, in which case the edited text is
                // not reported.
                getActivity().onBackPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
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

        // titleString must be non-null by resume, since equals is called on it. For any other
        // title the field keeps its layout's input type.
        if (titleString.equals(getString(R.string.mobile))) {
            mainET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        //moving cursor to the end of value text
        mainET.setSelection(mainET.getText().toString().length());

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mainET, InputMethodManager.SHOW_IMPLICIT);
    }

    public SimpleTextFragment.onClickOptionsListener getListener() {
        return listener;
    }

    public void setListener(SimpleTextFragment.onClickOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        WalifUtils.hideKeyboard(getActivity());
        paddingFL.setVisibility(View.GONE);
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    /**
     * Same shape as SimpleTextFragment.onClickOptionsListener, but the listener field and its
     * accessors do not use this interface.
     */
    public interface onClickOptionsListener {
        void onClickSave(String key, String newAttributeValue);

    }

}
