package com.ralvivel.app.walif.model;

/**
 * Application-wide bean; Token_ makes the single instance.
 */
public class Token {
}
