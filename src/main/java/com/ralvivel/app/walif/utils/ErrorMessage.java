/*
 * Carries an integer error code with an optional operation label and exception. Each constructor
 * fills only the values it is given and leaves the others null, and with no setters the values
 * stay as they were at construction.
 */
package com.ralvivel.app.walif.utils;

public class ErrorMessage {

    private int code;
    private String operation;
    private Exception exception;

    public ErrorMessage(int code) {
        this.code = code;
    }

    public ErrorMessage(int code, String operation) {
        this.code = code;
        this.operation = operation;
    }

    public ErrorMessage(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public ErrorMessage(int code, String operation, Exception exception) {
        this.code = code;
        this.operation = operation;
        this.exception = exception;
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
