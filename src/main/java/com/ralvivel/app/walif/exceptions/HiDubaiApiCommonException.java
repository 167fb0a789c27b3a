/*
 * Kind that ExceptionMapper returns for timeouts, unknown hosts, non-API exceptions and statuses
 * such as 504.
 */
package com.ralvivel.app.walif.exceptions;

public class HiDubaiApiCommonException extends HiDubaiApiException {
    public HiDubaiApiCommonException(int httpStatusCode, String message, Throwable cause) {
        super(httpStatusCode, message, cause);
    }
}
