package com.belvimex.hxticool.zk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
