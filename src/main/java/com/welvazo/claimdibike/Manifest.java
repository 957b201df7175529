/*
 * Holds the app's custom permission names as string constants, one per nested field.
 */
package com.welvazo.claimdibike;

public final class Manifest
{
    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.welvazo.claimdibike.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "com.welvazo.claimdibike.permission.MAPS_RECEIVE";
    }
}
