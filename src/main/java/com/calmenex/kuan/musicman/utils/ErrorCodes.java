package com.calmenex.kuan.musicman.utils;

/**
 * Codes shown in error toasts, so a user's report tells which step failed.
 */
public class ErrorCodes {
    public static final int DOWNLOAD_ERROR = 1001;
    public static final int HITOKOTO_ERROR = 1002;
}
