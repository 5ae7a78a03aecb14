/*
 * Holds app-wide navigation state in one eagerly created instance: a swipe menu flag, a feature
 * string and an array of quick links. Every caller of getInstance shares these fields, so all
 * readers see whatever the last setter call stored.
 */
package com.cyradex.smartapps.util;

public class NavigationFlags {

    private static NavigationFlags ourInstance = new NavigationFlags();
    boolean swipeMenu;
    String feature, quickLinks[];

    public static NavigationFlags getInstance() {
        return ourInstance;
    }

    private NavigationFlags() {
    }

    public boolean isSwipeMenu() {
        return swipeMenu;
    }

    public void setSwipeMenu(boolean swipeMenu) {
        this.swipeMenu = swipeMenu;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String[] getQuickLinks() {
        return quickLinks;
    }

    public void setQuickLinks(String[] quickLinks) {
        this.quickLinks = quickLinks;
    }
}
