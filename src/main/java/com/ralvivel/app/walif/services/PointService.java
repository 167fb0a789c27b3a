package com.ralvivel.app.walif.services;

import com.ralvivel.app.walif.aws.model.GamificationPointTotalResource;
import com.ralvivel.app.walif.aws.model.PointsMyReportResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

public class PointService {

    /**
     * Method to fetch user points
     *
     * @return @GamificationPointTotalResource object
     */
    public GamificationPointTotalResource getMyTotalPoints() throws HiDubaiApiException { // Get your logged-in user total points
        try {
            return WalifApiClient.getDefaultClient().pointsMyTotalGet(WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Method to fetch a page of the user points report
     *
     * @return @PointsMyReportResponse object
     */
    public PointsMyReportResponse getMyReportPoints(int currentPage) throws HiDubaiApiException { // Get your logged-in user points report
        Integer page = currentPage;
        String pageSize = "20";
        try {
            return WalifApiClient.getDefaultClient().pointsMyReportGet(WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), page.toString(), pageSize, WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
}
