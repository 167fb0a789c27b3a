/*
 * Gson request body that logs an event, made of an object entity, a subject entity and extra
 * values under the keys object, subject and otherValues.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class LogEventRequest   {

	/**
	 * object and subject share the LogEventEntity type but are set separately, so passing the same
	 * instance to both setters makes them one shared object.
	 */
	@SerializedName("object")
 	private LogEventEntity object = null;

	@SerializedName("subject")
 	private LogEventEntity subject = null;

	@SerializedName("otherValues")
 	private LogEventOtherValues otherValues = null;


    /**
     * Get object
     * @return object
     **/
	public LogEventEntity getObject() {
		return object;
	}

	public void setObject(LogEventEntity object) {
		this.object = object;
	}
	/**
     * Get subject
     * @return subject
     **/
	public LogEventEntity getSubject() {
		return subject;
	}

	public void setSubject(LogEventEntity subject) {
		this.subject = subject;
	}
	/**
     * Get otherValues
     * @return otherValues
     **/
	public LogEventOtherValues getOtherValues() {
		return otherValues;
	}

	public void setOtherValues(LogEventOtherValues otherValues) {
		this.otherValues = otherValues;
	}


}
