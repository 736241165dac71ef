/*
 * Holds the app's custom broadcast permission name as a constant for code to reference.
 */
package com.ts.applocker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String broadcast="com.ts.applocker.flymob.sdk.broadcast";
    }
}
