/*
 * Callback interface that hands a click handler the clicked View together with its
 * UserProfileDetailedResource.
 */
package com.ralvivel.app.walif.utils;

import android.view.View;

import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;

public interface OnSelectUserProfileDetailedResourceListener {
    void OnClickBusiness(View view, UserProfileDetailedResource userProfileDetailedResource);
}
