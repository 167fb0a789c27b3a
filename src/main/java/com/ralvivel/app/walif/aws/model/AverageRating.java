/*
 * Serializable Gson model holding four rating values, read from the JSON keys quality,
 * satisfaction, courtesy and global. Each value is a BigDecimal, so a decimal average such as 4.35
 * keeps the exact digits it had in the JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Average rating
 */
public class AverageRating implements Serializable {
    /**
     * Every rating starts null and stays null when its key is missing, so callers must check for
     * null before doing arithmetic.
     */
    @SerializedName("quality")
    private BigDecimal quality = null;

    @SerializedName("satisfaction")
    private BigDecimal satisfaction = null;

    @SerializedName("courtesy")
    private BigDecimal courtesy = null;

    @SerializedName("global")
    private BigDecimal global = null;

    public BigDecimal getQuality() {
        return quality;
    }

    public void setQuality(BigDecimal quality) {
        this.quality = quality;
    }

    public BigDecimal getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(BigDecimal satisfaction) {
        this.satisfaction = satisfaction;
    }

    public BigDecimal getCourtesy() {
        return courtesy;
    }

    public void setCourtesy(BigDecimal courtesy) {
        this.courtesy = courtesy;
    }

    public BigDecimal getGlobal() {
        return global;
    }

    public void setGlobal(BigDecimal global) {
        this.global = global;
    }

}
