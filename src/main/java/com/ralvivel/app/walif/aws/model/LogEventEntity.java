package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Details about an object or subject of an event
 */
public class LogEventEntity   {
 
	/**
	 * The JSON keys are "eId" and "eClass"; Gson matches them exactly, so the getter names do not
	 * affect serialization.
	 */
	@SerializedName("eId")
 	private String eId = null;

	@SerializedName("eClass")
 	private String eClass = null;

    /**
     * Get eId
     * @return eId
     **/
	public String getEId() {
		return eId;
	}

	public void setEId(String eId) {
		this.eId = eId;
	}
 
    /**
     * Get eClass
     * @return eClass
     **/
	public String getEClass() {
		return eClass;
	}

	public void setEClass(String eClass) {
		this.eClass = eClass;
	}


}
