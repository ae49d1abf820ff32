package com.alnevo.bluetoothlegatt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
