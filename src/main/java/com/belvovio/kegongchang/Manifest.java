/*
 * Declares the app's custom push-message permission name as a string constant, nested in the same
 * shape as Android's generated Manifest class.
 */
package com.belvovio.kegongchang;

/**
 * Manifest
 * AndroidManifest.xml
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belvovio.kegongchang.permission.JPUSH_MESSAGE";
    }
}
