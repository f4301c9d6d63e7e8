package com.sybetro.AdManager;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
