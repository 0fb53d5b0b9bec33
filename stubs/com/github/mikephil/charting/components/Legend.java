// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.components;

/** The chart legend; this stand-in never draws it. */
public class Legend extends ComponentBase {
}
