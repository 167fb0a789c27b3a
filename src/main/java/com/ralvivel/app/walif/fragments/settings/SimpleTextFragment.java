/*
 * Single-field text editor. A caller sets a title, a starting value and a save listener. The view
 * shows the value in mainET and the title on the toolbar, and the save menu item passes the title
 * and the edited text to the listener, then goes back. While resumed, a keyboard listener shows
 * paddingFL when the keyboard is visible and hides it otherwise, and input becomes numeric when
 * the title equals the localized "mobile" string. onPause hides the keyboard and removes every
 * keyboard toggle listener.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_simple_text)
public class SimpleTextFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText mainET;
    @ViewById
    FrameLayout paddingFL;

    /**
     * initUI reads these once when the view is made, so setTitleAndValue must run before that for
     * the value to appear. The title is also reapplied when the fragment is shown again, and it is
     * passed back on save.
     */
    String titleString;
    String currentValue;
    onClickOptionsListener listener;

    @AfterViews
    void initUI(){
        setUpToolBar();
        mainET.setText(currentValue);
    }

    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            // Without this, onCreateOptionsMenu is never called for this fragment and the save
            // item does not appear.
            setHasOptionsMenu(true);
            toolbar.setTitle(titleString);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setUpToolBar();
        }
    }

    public void setTitleAndValue(String title, String value){
        this.titleString = title;
        this.currentValue = value;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or by other fragments, so the menu holds only the
        // save item.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_save:
                Log.d("Save pressed, value", mainET.getText().toString());
                // With no listener the edited text is dropped, but the screen still closes.
                if(listener != null){
                    listener.onClickSave(titleString, mainET.getText().toString());
                }
                getActivity().onBackPressed();
                return true;
        }
        // Items other than save are left unhandled so the activity or other handlers can process
        // them.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                Log.d("keyboard", "keyboard visible: "+isVisible);
                if(isVisible){
                    paddingFL.setVisibility(View.VISIBLE);
                }else{
                    paddingFL.setVisibility(View.GONE);
                    Log.d("KEYBOARD", "HIDDEN");
                }
            }
        });
        // titleString is null unless setTitleAndValue ran, so it is compared from the resource side.
        // Numeric input applies only when the title equals the localized "mobile" string.
        if(getString(R.string.mobile).equals(titleString)){
            mainET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Places the cursor after the last character. For example, for the text "abc" the cursor
        // goes to index 3.
        mainET.setSelection(mainET.getText().toString().length());
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mainET, InputMethodManager.SHOW_IMPLICIT);
    }

    public onClickOptionsListener getListener() {
        return listener;
    }

    public void setListener(onClickOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        WalifUtils.hideKeyboard(getActivity());
        paddingFL.setVisibility(View.GONE);
        // Removes every keyboard listener, not only the one added in onResume.
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    public interface onClickOptionsListener{
        void onClickSave(String title, String value);
    }
}
