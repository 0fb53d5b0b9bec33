// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Slice colours, used in turn. */
    public static final int[] JOYFUL_COLORS = {
            0xFFE8734A, 0xFFF5C342, 0xFF7CC576, 0xFF4FA9D9, 0xFFB07CC6
    };
}
