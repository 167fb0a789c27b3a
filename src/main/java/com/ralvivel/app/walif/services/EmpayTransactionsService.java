/*
 * Fetches one page of payment transactions for a service number from the default WalifApiClient,
 * sending the business authorization code with the request. A response whose embedded transaction
 * list is null or empty comes back as null, not as an empty response. Every exception is converted
 * by ExceptionMapper.getExceptionForEmPay, not by the general mapping.
 */
package com.ralvivel.app.walif.services;

import com.ralvivel.app.walif.aws.model.LocalBusinessEmpayTransactionsResponse;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

public class EmpayTransactionsService {
    public LocalBusinessEmpayTransactionsResponse getEmpayTransactions(String pageIndex, String serviceNumber)throws HiDubaiApiException {
        try {
            // pageIndex and serviceNumber are passed through unchanged next to the fixed value
            // "5".
            LocalBusinessEmpayTransactionsResponse response = WalifApiClient.getDefaultClient().localBusinessesIdEmpayTransactionsGet(pageIndex, serviceNumber, "5",WalifApiClient.getAuthorizationCodeBusiness());
            if(response != null && response.getEmbedded() != null && response.getEmbedded().getEmpayTransactions() != null && response.getEmbedded().getEmpayTransactions().size() > 0) {
                return response;
            }
            // Null covers both a missing response and a response whose embedded list is null or
            // empty.
            return null;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getExceptionForEmPay(e);
        }
    }
}
