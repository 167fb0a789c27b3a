/*
 * Wraps a list of detailed user profiles and answers lookups over it: the human profile, whether
 * an id is known or active, and the first active profile. An id matches a profile by either its id
 * or its business id.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;

import java.util.ArrayList;
import java.util.List;

public class ProfileListContainer {

    List<UserProfileDetailedResource> resources;

    public void setDetailedResources(List<UserProfileDetailedResource> resources) {
        this.resources = resources;
    }

    /**
     * Replaces a null list with an empty one and stores it, so later calls see the same list.
     */
    public List<UserProfileDetailedResource> getDetailedResources() {
        if (null == this.resources) {
            this.resources = new ArrayList<>();
        }
        return this.resources;
    }

    /**
     * Returns the first profile whose user type equals "HUMAN", or null when none does.
     */
    public UserProfileDetailedResource getUserProfile() {
        for (UserProfileDetailedResource profile : this.getDetailedResources()) {
            if (profile.getUserType().equals("HUMAN")) {
                return profile;
            }
        }
        return null;
    }

    public boolean isProfilePresent(String userProfileId) {
        if (null == userProfileId) {
            return false;
        }
        for (UserProfileDetailedResource resource : this.resources) {
            if (resource.getId().equals(userProfileId) || (resource.getBusinessId() != null && resource.getBusinessId().equals(userProfileId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A profile counts only if it matches by id or business id and its active value is the string
     * "true". A null id matches nothing.
     */
    public boolean isProfileActive(String userProfileId) {
        for (UserProfileDetailedResource resource : this.resources) {
            if ((resource.getId().equals(userProfileId) || (resource.getBusinessId() != null && resource.getBusinessId().equals(userProfileId))) && "true".equals(resource.getActive())) {
                return true;
            }
        }
        return false;
    }

    public UserProfileDetailedResource getActiveProfile() {
        for (UserProfileDetailedResource resource : this.resources) {
            if ("true".equals(resource.getActive())) {
                return resource;
            }
        }
        return null;
    }

}
