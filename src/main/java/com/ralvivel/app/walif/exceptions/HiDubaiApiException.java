/*
 * Base of the three mapped API exception kinds: an IOException that also carries the HTTP status
 * code, or 0 or -1 as set by ExceptionMapper.
 */
package com.ralvivel.app.walif.exceptions;

import java.io.IOException;

public class HiDubaiApiException extends IOException {
    private int httpStatusCode;

    public HiDubaiApiException(int httpStatusCode, String message, Throwable cause) {
        super(message, cause);
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * Sets only the code; the message and the cause stay null.
     */
    public HiDubaiApiException(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
