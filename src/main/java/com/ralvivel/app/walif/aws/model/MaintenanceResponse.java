/*
 * Gson holder for one Boolean under the key maintenance; being boxed, it stays null when the key
 * is absent, so unboxing it needs a check.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class MaintenanceResponse   {

	@SerializedName("maintenance")
 	private Boolean maintenance = null;


    /**
     * Get maintenance
     * @return maintenance
     **/
	public Boolean getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Boolean maintenance) {
		this.maintenance = maintenance;
	}


}
