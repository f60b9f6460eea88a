/*
 * Holds one static int, starting at 1, readable and writable program-wide.
 */
package com.calmenex.kuan.musicman.utils;

public class Defaults {
    public static int state = 1;
}
