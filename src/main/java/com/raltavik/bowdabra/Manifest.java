/*
 * Holds an app-defined permission name as a compile-time constant.
 */
package com.raltavik.bowdabra;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.raltavik.bowdabra.permission.C2D_MESSAGE";
    }
}
