package com.ralvivel.app.walif.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.aws.model.AutocompleteWithIDsKeysItem;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.SettingsUnclaimFragment_;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the unclaim of a business: the unclaim screen shows the business and the user suggested
 * as its new owner, who is picked on the people search pushed above it.
 */
public class SettingsUnClaimActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {

    public String businessID;
    public String businessCategory;
    public String businessThumbnail;
    public String businessName;

    Toolbar toolbar;

    private FragNavController mNavController;

    private AutocompleteWithIDsKeysItem selectedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Fragment> fragments = new ArrayList<>(1);
        fragments.add(SettingsUnclaimFragment_.builder().build());
        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.container, fragments);
        mNavController.switchTab(0);
    }

    void initUI() {
        // The people search shows its own toolbar instead of this one, so going back to the
        // unclaim screen shows and sets this one again.
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(businessName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (mNavController.getCurrentStack().size() > 1) {
            backToUnclaim();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        toolbar.setVisibility(View.GONE);
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {
        mNavController.clearStack();
    }

    public AutocompleteWithIDsKeysItem getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(AutocompleteWithIDsKeysItem selectedUser) {
        this.selectedUser = selectedUser;
    }

    /**
     * Leaves the people search for the unclaim screen, which shows the user picked there.
     */
    public void backToUnclaim() {
        WalifUtils.hideKeyboard(this);
        mNavController.clearStack();
        initUI();
    }
}
