/*
 * Checked exception that carries only a message, with no cause or status code.
 */
package com.ralvivel.app.walif.exceptions;

public class FileNotSelectableException extends Exception {
    public FileNotSelectableException(String message) {
        super(message);
    }
}
