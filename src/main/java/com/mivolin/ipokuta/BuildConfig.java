package com.mivolin.ipokuta;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
