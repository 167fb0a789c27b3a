package com.ralvivel.app.walif.aws.model;

/**
 * LocalBusinessMeFollowingResponseFilters
 */

public class LocalBusinessMeFollowingResponseFilters {
}
