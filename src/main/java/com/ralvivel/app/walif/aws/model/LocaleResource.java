/*
 * Gson holder for one string read from the JSON key languageKey, which stays null when that key is
 * absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class LocaleResource   {
 
	@SerializedName("languageKey")
 	private String languageKey = null;


    /**
     * Get languageKey
     * @return languageKey
     **/
	public String getLanguageKey() {
		return languageKey;
	}

	public void setLanguageKey(String languageKey) {
		this.languageKey = languageKey;
	}


}
