/*
 * Holds two permission name strings as constants, nested in a permission class so callers write
 * Manifest.permission.NAME.
 */
package com.belvitra.blz;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belvitra.blz.permission.JPUSH_MESSAGE";
        public static final String integrate="getui.permission.GetuiService.com.HBuilder.integrate";
    }
}
