/*
 * Gson holder for the _embedded part of a blocked-users reply, with one list of
 * UserProfileTinyResource under users that is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeBlockedResponseEmbedded   {
 
	@SerializedName("users")
    private List<UserProfileTinyResource> users = null;

    /**
     * Get users
     * @return users
     **/
	public List<UserProfileTinyResource> getUsers() {
		return users;
	}

	public void setUsers(List<UserProfileTinyResource> users) {
		this.users = users;
	}


}
