package com.cyradex.smartapps;

/** Permissions for the application for push notifications and maps. **/
public final class Manifest {
    /**
     * Name strings must match the custom permissions declared for this package in the app
     * manifest.
     */
    public static final class permission {
        /**
         * Permission for cloud to device messaging.
         */

        public static final String C2D_MESSAGE = "com.cyradex.smartapps.permission.C2D_MESSAGE";
        /**
         * Permission for receive maps.
         */
        public static final String MAPS_RECEIVE = "com.cyradex.smartapps.permission.MAPS_RECEIVE";
    }
}
