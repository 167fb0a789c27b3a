/*
 * Callback interface that hands its implementer the Business that was clicked.
 */
package com.ralvivel.app.walif.utils;

import com.ralvivel.app.walif.model.Business;

public interface OnSelectBusinessListener {
    void OnClickBusiness(Business business);
}
