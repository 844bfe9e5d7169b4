/*
 * Holds the app's permission name string as a reusable constant.
 */
package me.zalrador.chineseshop;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "me.zalrador.chineseshop.permission.C2D_MESSAGE";
    }
}
