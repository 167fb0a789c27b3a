/*
 * Keeps a title and a starting text given from outside and fills the bound text field with them
 * once the view exists. The save menu action passes the edited text out through an optional
 * listener, then leaves by back navigation.
 */
package com.ralvivel.app.walif.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.settings.SimpleTextFragment;
import com.ralvivel.app.walif.utils.WalifUtils;

/**
 * Edits a long text under the host's toolbar: Save hands the title and text to the listener and
 * goes back. setTitleAndValue must be called before the fragment is shown.
 */
public class TextAreaFragment extends BaseFragment {

    /**
     * Bound by the generated subclass once the view exists and cleared in its onDestroyView, so it
     * is null outside that window.
     */
    EditText mainET;

    String titleString;
    String currentValue;
    SimpleTextFragment.onClickOptionsListener listener;

    /**
     * Needs mainET to be bound first; the generated subclass calls it right after binding. Moving
     * the selection to the text length puts the cursor at the end, for example after the third
     * character of "abc".
     */
    void initUI() {
        getActivity().setTitle(titleString);
        setHasOptionsMenu(true);
        mainET.setText(currentValue);
        mainET.setSelection(mainET.getText().length());
    }

    public void setTitleAndValue(String title, String value) {
        this.titleString = title;
        this.currentValue = value;
    }

    public void setListener(SimpleTextFragment.onClickOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever the host added, so only the save action shows while this screen is open.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (listener != null) {
                // The first argument is the title given in setTitleAndValue, so the listener can
                // tell which field the text belongs to.
                listener.onClickSave(titleString, mainET.getText().toString());
            }
            // Hides the keyboard before going back, so it does not stay open over the previous
            // screen.
            WalifUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
            return true;
        }
        // Returning false leaves other items, such as home, to the activity.
        return false;
    }
}
