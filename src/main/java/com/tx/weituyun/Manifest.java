package com.tx.weituyun;

/**
 * Constants named after the permissions declared in the app manifest.
 */
public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.tx.weituyuncommunity.permission.MIPUSH_RECEIVE";
    }
}
