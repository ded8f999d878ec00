/*
 * Scales pixel lengths written for a 720x1280 design to the device's screen, using the metrics
 * read by the first getInst call.
 */
package com.SR.app_utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales lengths written for a 720x1280 design to this screen.
 */
public class ScreenSize {
    private static ScreenSize inst;
    /**
     * Until getInst has run, these defaults make both scalings return their input unchanged.
     */
    private static int width = 720;
    private static int height = 1280;

    public static ScreenSize getInst(Context context) {
        if (inst == null) {
            inst = new ScreenSize();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return inst;
    }

    public static int getWidth(int designWidth) {
        // Multiplies before dividing so integer division loses little: 100 design pixels on a
        // 1080-wide screen give 100*1080/720 = 150.
        return designWidth * width / 720;
    }

    public static int getHeight(int designHeight) {
        return designHeight * height / 1280;
    }
}
