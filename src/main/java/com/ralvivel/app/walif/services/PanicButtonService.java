/*
 * Sends panic button forms and loads the two lookup lists used with them: commercial sectors and
 * complaint types. Every call passes the channel, the guest token, the getWlDsToken value and the
 * user authorization code, all read at call time. Any failure is rethrown as a HiDubaiApiException
 * from ExceptionMapper.
 */
package com.ralvivel.app.walif.services;

import com.ralvivel.app.walif.aws.model.CommercialSectorsResponse;
import com.ralvivel.app.walif.aws.model.ComplaintTypeResponse;
import com.ralvivel.app.walif.aws.model.PanicResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

public class PanicButtonService {

    /**
     * Save POST panic button Complaint, Comment/Report and PIER data
     */
    public void savePanicButtonForm(int typeOfPanic, String businessId, PanicResource panicResource) throws HiDubaiApiException { // 0.Comment, 1.PIER, 2.Complaint
        try {
            // typeOfPanic picks the endpoint: 0 posts a comment, 1 an inquiry and 2 a complaint,
            // each for the same businessId and PanicResource. Any other value matches no case, so
            // nothing is sent and no exception is raised.
            switch (typeOfPanic) {
                case 0:
                    WalifApiClient.getDefaultClient().localbusinesscommentBusinessIdCommentPost(businessId,
                            panicResource, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeUser());
                    break;
                case 1:
                    WalifApiClient.getDefaultClient().localbusinesscommentBusinessIdInquiryPost(businessId,
                            panicResource, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeUser());
                    break;
                case 2:
                    WalifApiClient.getDefaultClient().localbusinesscommentBusinessIdComplaintPost(businessId,
                            panicResource, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeUser());
                    break;

            }
        } catch (Exception e) {
            // Only exceptions from the chosen post call can reach this point, and they are mapped
            // before being rethrown.
            throw ExceptionMapper.getInstance().getException(e);
        }

    }

    /**
     * Fetches Commercial Sectors
     *
     * @return Commercial Sector Response Object
     */
    public CommercialSectorsResponse getCommercialSectors() throws HiDubaiApiException {
        try {
            // The strings "0" and "100" are fixed here and cannot be set by the caller;
            // getComplaintType sends the same pair in the same positions.
            return WalifApiClient.getDefaultClient().commercialSectorsGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    Integer.toString(0), WalifApiClient.getWlDsToken(), Integer.toString(100),
                    WalifApiClient.getAuthorizationCodeUser());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Fetches COMPLAINT TYPE
     *
     * @return COMPLAINT TYPE Response Object
     */
    public ComplaintTypeResponse getComplaintType() throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().complaintTypeGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    Integer.toString(0), WalifApiClient.getWlDsToken(), Integer.toString(100),
                    WalifApiClient.getAuthorizationCodeUser());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

}
