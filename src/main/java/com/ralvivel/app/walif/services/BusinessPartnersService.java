/*
 * Fetches the business partners list from the content API through the default CommonApiClient and
 * turns it into the app's own PartnersItem list. getBusinessPartners copies the API model into
 * PartnersResponse by writing it to JSON with Gson and parsing that JSON back. A null response or
 * an empty partner list gives null with nothing logged. A failed or empty conversion is recorded
 * to Crashlytics and also gives null. An exception from the request itself is rethrown as the
 * HiDubaiApiException built by ExceptionMapper.
 */
package com.ralvivel.app.walif.services;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.PartnersItem;
import com.ralvivel.app.walif.model.PartnersResponse;
import com.ralvivel.app.walif.webserver.CommonApiClient;
import com.ralvivel.hlcms.api.model.HiDubaiBusinessPartnersResponse;

import java.util.List;

public class BusinessPartnersService {

    public List<PartnersItem> getBusinessPartners() throws HiDubaiApiException{
        try {
            HiDubaiBusinessPartnersResponse partnerResponse = CommonApiClient.getDefaultClient().v1HidubaiBusinessPartnersGet();
            if(partnerResponse != null){
                if(partnerResponse.getPartners() != null && partnerResponse.getPartners().size() > 0) {
                    // Convert the API model to the app model via a JSON round trip
                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(partnerResponse);
                        PartnersResponse response = gson.fromJson(json, PartnersResponse.class);
                        // Gson maps fields by their JSON names, so the result is empty whenever
                        // the two models share no partner fields. That case falls through to the
                        // record below instead of returning an empty list.
                        if (response != null && response.getPartners() != null && response.getPartners().size() > 0) {
                            return response.getPartners();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("Partner object conversion issue.", e));
                        return null;
                    }
                    // Reached when the conversion ran without error but produced no partners, so
                    // this Throwable carries no cause.
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("Partner object conversion issue."));
                    return null;
                }
            }
        }catch(Exception e) {
            // Only exceptions from the API call and the checks reach here; the inner catch returns
            // null normally.
            throw ExceptionMapper.getInstance().getExceptionForHiDubaiApis(e);
        }
        // Reached when the response is null or its partner list is null or empty.
        return null;
    }

}
