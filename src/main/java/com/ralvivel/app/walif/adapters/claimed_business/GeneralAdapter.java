/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvivel.app.walif.adapters.claimed_business;

public class GeneralAdapter {

}
