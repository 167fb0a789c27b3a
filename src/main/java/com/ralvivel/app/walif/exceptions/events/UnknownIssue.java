package com.ralvivel.app.walif.exceptions.events;

/**
 * Empty event object for an unknown issue.
 */
public class UnknownIssue {
}
