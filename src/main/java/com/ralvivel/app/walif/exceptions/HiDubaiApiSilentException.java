/*
 * Kind that ExceptionMapper returns for interrupted calls, NullPointerExceptions and, in several
 * methods, unlisted statuses.
 */
package com.ralvivel.app.walif.exceptions;

public class HiDubaiApiSilentException extends HiDubaiApiException {
    public HiDubaiApiSilentException(int httpStatusCode, String message, Throwable cause) {
        super(httpStatusCode, message, cause);
    }
}
