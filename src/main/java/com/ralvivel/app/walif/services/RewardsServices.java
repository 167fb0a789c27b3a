/*
 * Holds the rewards filter selections and wraps the rewards endpoints: reward mail and voucher
 * requests, filtered product lists, orders, ordering a product, and the department list. The three
 * filter fields are plain state with no logic. Through the single instance that RewardsServices_
 * returns, a selection stored by one caller is what the next caller reads. Each request reads the
 * channel, guest token, getWlDsToken value and authorization code at call time. Any failure is
 * rethrown as a HiDubaiApiException from ExceptionMapper.
 */
package com.ralvivel.app.walif.services;

import android.util.Log;

import com.ralvivel.app.walif.aws.model.DepartmentsList;
import com.ralvivel.app.walif.aws.model.OrderLineDetailedResource;
import com.ralvivel.app.walif.aws.model.OrdersList;
import com.ralvivel.app.walif.aws.model.ProductsList;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

public class RewardsServices {
    private static final String TAG = "RewardsServices";
    /**
     * Null until setCategories is called; the getter can return null before then.
     */
    private List<FilterOption> categories;
    private FilterOption orderByOption;
    /**
     * This is a sort choice separate from orderByOption; setting one does not change the other.
     */
    private FilterOption claimedRewardOrderByOption;

    public List<FilterOption> getCategories() {
        return categories;
    }

    public FilterOption getOrderByOption() {
        return orderByOption;
    }

    public void setCategories(List<FilterOption> categories) {
        this.categories = categories;
    }

    public void setOrderByOption(FilterOption orderByOption) {
        this.orderByOption = orderByOption;
    }

    public FilterOption getClaimedRewardOrderByOption() {
        return claimedRewardOrderByOption;
    }

    public void setClaimedRewardOrderByOption(FilterOption claimedRewardOrderByOption) {
        this.claimedRewardOrderByOption = claimedRewardOrderByOption;
    }

    /**
     * Get rewards reward mail
     *
     * @param serialProductsId
     */
    public void getRewardEmail(String serialProductsId) throws HiDubaiApiException {
        try {
            // The response is discarded, so the caller learns only success, or failure through the
            // thrown exception.
            WalifApiClient.getDefaultClient().serialProductsMyMailSerialProductGet(serialProductsId,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Get rewards reward voucher
     *
     * @param serialProductsId
     */
    public void getRewardVoucher(String serialProductsId) throws HiDubaiApiException {
        try {
            // Follows the same pattern as getRewardEmail, including the discarded response, but
            // calls the voucher endpoint.
            WalifApiClient.getDefaultClient().serialProductsVoucherSerialProductGet(serialProductsId,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }


    /**
     * Fetches the products matching the given filters and sort options
     *
     * @return @ProductsList object
     */
    public ProductsList getFilteredProducts(String departmentId, String title, String sortField, String sortOrder, String barcodeId) throws HiDubaiApiException {
        // Every argument, including a null one, goes to productsGet as given. The log line shows
        // only departmentId and sortField.
        Log.d(TAG, "getFilteredProducts - dptID = " + departmentId + "; sortBy = " + sortField);
        try {
            return WalifApiClient.getDefaultClient().productsGet(WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), departmentId, WalifApiClient.getAuthorizationCode(), title,
                    WalifApiClient.getWlDsToken(), sortField, sortOrder, barcodeId);
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Method get the client orders
     *
     * @param status
     * @return @OrdersList object
     */
    public OrdersList getOrders(String status) throws HiDubaiApiException {
        try {
            // Only page "0" with page size "100" is requested, so this method fetches no orders
            // beyond that first page.
            String pageCurrent = "0";
            String pageSize = "100";
            return WalifApiClient.getDefaultClient().ordersGet(WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), status, pageCurrent, WalifApiClient.getWlDsToken(), pageSize,
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Method for POST product request
     *
     * @param productsID
     * @return @OrderLineDetailedResource Object
     */
    public OrderLineDetailedResource postOrderLinesProductId(String productsID) throws HiDubaiApiException {
        try {
            // Sends only the product id with the usual header values, and returns the resulting
            // OrderLineDetailedResource unchanged.
            return WalifApiClient.getDefaultClient().orderLinesProductIdPost(productsID,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public DepartmentsList getRewardsCategoriesFilters() throws HiDubaiApiException {
        try {
            // Returns the department list from departmentsSubGet unchanged. Turning it into
            // FilterOption values for setCategories is not done here.
            return WalifApiClient.getDefaultClient().departmentsSubGet(WalifApiClient.getWlDsToken(),
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

}
