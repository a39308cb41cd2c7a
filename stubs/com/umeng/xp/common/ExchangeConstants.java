/*
 * Mutable static settings, defaulting to empty, false or black text.
 */
package com.umeng.xp.common;

/** Stand-in for the Umeng ad exchange SDK's settings. */
public class ExchangeConstants
{
    public static String APPKEY = "";
    public static boolean full_screen = false;
    public static boolean ONLY_CHINESE = false;
    public static boolean handler_auto_expand = false;
    public static boolean handler_left = false;
    public static boolean DEBUG_MODE = false;
    public static String text_color = "#000000";
    public static boolean CONTAINER_AUTOEXPANDED = false;
}
