/*
 * Loads the deals that carry the featured-deals tag from the default DealsApiClient. getDeals
 * returns the deal list exactly as the response holds it. A null response or a null or empty list
 * gives null. Any exception from the request is rethrown as the HiDubaiApiException built by
 * ExceptionMapper.
 */
package com.ralvivel.app.walif.services;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.DealsApiClient;
import com.ralvivel.hddeals.api.model.HiDubaiDealResponse;
import com.ralvivel.hddeals.api.model.HiDubaiDealsResponse;

import java.util.List;

public class DealsService {
    /**
     * Tag id passed to the deals request; it selects which deals come back.
     */
    public static final String HIDUBAI_FEATURED_DEALS_TAG = "hidubai_featured_deals";

    public List<HiDubaiDealResponse> getDeals() throws HiDubaiApiException {
        try {
            HiDubaiDealsResponse dealsResponse = DealsApiClient.getDefaultClient().v1DealsTagTagIdGet(DealsService.HIDUBAI_FEATURED_DEALS_TAG);
            if(dealsResponse != null && dealsResponse.getDeals() != null && dealsResponse.getDeals().size() > 0) {
                try {
                    return dealsResponse.getDeals();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getExceptionForHiDubaiApis(e);
        }
        // Reached when the response is null or holds no deals.
        return null;
    }
}
