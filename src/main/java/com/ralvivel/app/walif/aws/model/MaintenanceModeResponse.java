/*
 * Gson holder for one Boolean under the hyphenated key maintenance-mode, which is not a valid Java
 * name and so needs the annotation; the value is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class MaintenanceModeResponse   {
 
	@SerializedName("maintenance-mode")
 	private Boolean maintenanceMode = null;


    /**
     * Get maintenanceMode
     * @return maintenanceMode
     **/
	public Boolean getMaintenanceMode() {
		return maintenanceMode;
	}

	public void setMaintenanceMode(Boolean maintenanceMode) {
		this.maintenanceMode = maintenanceMode;
	}


}
