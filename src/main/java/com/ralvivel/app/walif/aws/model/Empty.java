package com.ralvivel.app.walif.aws.model;

/**
 * Empty
 */


public class Empty {

}
