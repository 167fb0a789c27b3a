/*
 * Gson holder for one list of ReviewPerStar read from the key reviewPerStar; the list is null when
 * that key is missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalbusinessReviewsPerStar   {
  
 	@SerializedName("reviewPerStar")
    private List<ReviewPerStar> reviewPerStar = null;

    /**
     * Get reviewPerStar
     * @return reviewPerStar
     **/
	public List<ReviewPerStar> getReviewPerStar() {
		return reviewPerStar;
	}

	public void setReviewPerStar(List<ReviewPerStar> reviewPerStar) {
		this.reviewPerStar = reviewPerStar;
	}

}
