/*
 * Gson holder for a neighborhood, holding a uuid, two localized names under auto and formatted, a
 * list of link items and an id, each null when its key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Neighborhood   {
  
  	@SerializedName("uuid")
 	private String uuid = null;

  	/**
  	 * auto and formatted are two LocalizedString names kept side by side, and this class does not
  	 * pick one over the other.
  	 */
  	@SerializedName("auto")
 	private LocalizedString auto = null;

  	@SerializedName("formatted")
 	private LocalizedString formatted = null;

  	/**
  	 * Unlike the _links objects elsewhere in this package, this key has no underscore and holds a
  	 * list of NeighborhoodLinksItem.
  	 */
  	@SerializedName("links")
  	private List<NeighborhoodLinksItem> links = null;

 	/**
 	 * id and uuid are separate string keys, and neither is derived from the other.
 	 */
 	@SerializedName("id")
 	private String id = null;

    /**
     * Get uuid
     * @return uuid
     **/
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
  
    /**
     * Get auto
     * @return auto
     **/
	public LocalizedString getAuto() {
		return auto;
	}

	public void setAuto(LocalizedString auto) {
		this.auto = auto;
	}
  
    /**
     * Get formatted
     * @return formatted
     **/
	public LocalizedString getFormatted() {
		return formatted;
	}

	public void setFormatted(LocalizedString formatted) {
		this.formatted = formatted;
	}
  
    /**
     * Get links
     * @return links
     **/
	public List<NeighborhoodLinksItem> getLinks() {
		return links;
	}

	public void setLinks(List<NeighborhoodLinksItem> links) {
		this.links = links;
	}
 
    /**
     * Get id
     * @return id
     **/
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


}
