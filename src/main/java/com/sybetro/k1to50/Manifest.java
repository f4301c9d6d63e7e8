package com.sybetro.k1to50;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for C2D messages scoped to this package.
         */
        public static final String C2D_MESSAGE="com.sybetro.k1to50.permission.C2D_MESSAGE";
    }
}
