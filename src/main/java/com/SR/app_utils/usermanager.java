package com.SR.app_utils;

import java.util.ArrayList;

/**
 * Holds the values that MainActivity reads from the wallpaper service for the other screens.
 */
public class usermanager {
    public static int adsShowFunt;
    public static int adsShowBack;
    public static int adsPosiblity;
    public static int appUpDate;
    public static String InstantMoreAppImage = "";
    public static String InstantMoreAppLink = "";
    /**
     * Each index is a list's position. Entries are image URLs, with "-1" at ad slots.
     */
    public static ArrayList<ArrayList<String>> allArray = new ArrayList<>();
}
