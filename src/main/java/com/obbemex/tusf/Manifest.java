/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.obbemex.tusf;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.obbemex.tusf.permission.JPUSH_MESSAGE";
    }
}
