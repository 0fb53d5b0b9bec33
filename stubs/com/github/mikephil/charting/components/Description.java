// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.components;

/** The chart description; this stand-in never draws it. */
public class Description extends ComponentBase {
}
