/*
 * Carries a numeric error code with an optional operation name and an optional exception. The
 * fields are private and have no setters. The four constructors differ only in which of these they
 * set, and anything not passed stays null, so callers of getOperation and getException must handle
 * null.
 */
package com.ralvivel.app.walif.utils;

public class VerificationErrorMessage {

    private int code;
    private String operation;
    private Exception exception;

    public VerificationErrorMessage(int code) {
        this.code = code;
    }

    public VerificationErrorMessage(int code, String operation) {
        this.code = code;
        this.operation = operation;
    }

    public VerificationErrorMessage(int code, Exception e) {
        this.code = code;
        this.exception = e;
    }

    public VerificationErrorMessage(int code, String operation, Exception e) {
        this.code = code;
        this.operation = operation;
        this.exception = e;
    }

    public int getCode() {
        return code;
    }

    public String getOperation() {
        return operation;
    }

    public Exception getException() {
        return exception;
    }
}
