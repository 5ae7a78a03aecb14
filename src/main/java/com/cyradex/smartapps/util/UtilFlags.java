/*
 * Keeps one shared, eagerly created flag recording whether the user came from payment, read and
 * set through getInstance.
 */
package com.cyradex.smartapps.util;

public class UtilFlags {

    private static UtilFlags ourInstance = new UtilFlags();
    boolean fromPaymt;

    public static UtilFlags getInstance() {
        return ourInstance;
    }

    private UtilFlags() {
    }

    public boolean isFromPaymt() {
        return fromPaymt;
    }

    public void setFromPaymt(boolean fromPaymt) {
        this.fromPaymt = fromPaymt;
    }
}
