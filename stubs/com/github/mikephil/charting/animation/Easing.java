// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutCubic
    }
}
