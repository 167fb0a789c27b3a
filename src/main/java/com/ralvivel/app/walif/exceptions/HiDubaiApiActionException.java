/*
 * Kind of HiDubaiApiException that ExceptionMapper returns for the statuses an endpoint lists as
 * action, such as 409 on sign-up.
 */
package com.ralvivel.app.walif.exceptions;

public class HiDubaiApiActionException extends HiDubaiApiException {
    public HiDubaiApiActionException(int httpStatusCode, String message, Throwable cause) {
        super(httpStatusCode, message, cause);
    }
}
