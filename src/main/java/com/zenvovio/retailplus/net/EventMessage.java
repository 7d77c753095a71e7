/*
 * Carries an int type code and two untyped payloads; all three start at 0 or null, and a receiver
 * must cast the objects to the types the sender used.
 */
package com.zenvovio.retailplus.net;

/**
 * An EventBus message: a type code and up to two objects.
 */
public class EventMessage {
    private int type;
    private Object object;
    private Object object2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject2() {
        return object2;
    }

    public void setObject2(Object object2) {
        this.object2 = object2;
    }
}
