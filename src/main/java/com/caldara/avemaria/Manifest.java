/*
 * Holds the app's C2D_MESSAGE permission name as a code constant.
 */
package com.caldara.avemaria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.caldara.avemaria.permission.C2D_MESSAGE";
    }
}
