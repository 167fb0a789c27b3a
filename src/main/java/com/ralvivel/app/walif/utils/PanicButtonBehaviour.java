/*
 * Int constants 0, 1 and 2 that tell a comment, an inquiry and a complaint apart.
 */
package com.ralvivel.app.walif.utils;

public interface PanicButtonBehaviour {
    int COMMENT = 0;
    int INQUIRY = 1;
    int COMPLAINT = 2;
}
