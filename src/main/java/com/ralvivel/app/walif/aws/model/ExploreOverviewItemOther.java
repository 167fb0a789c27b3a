package com.ralvivel.app.walif.aws.model;

/**
 * ExploreOverviewItemOther
 */

public class ExploreOverviewItemOther {

}
