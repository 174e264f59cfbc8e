package com.dalvarix;

/**
 * 静态常量
 */
public final class AppFlags {
    /** 是否打开调试开关 */
    public static final boolean DEBUG = false;
}
