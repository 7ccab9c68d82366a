/*
 * Carries one event's type, value and timestamp, each set once in the constructor and exposed only
 * through getters, with the Date returned as the same reference.
 */
package com.appnext.base.registry.model;

import java.util.Date;

public class EventRecord extends Record {

    private String type;
    private String value;
    private Date timestamp;
    public EventRecord(String type, String value, Date timestamp) {
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }
}
