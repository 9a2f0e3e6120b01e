package com.solvevio.happyworld;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
