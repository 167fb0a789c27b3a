package com.ralvivel.app.walif.exceptions.events;

/**
 * Empty event object to reload/retry.
 */
public class ReloadEvent {


}
