// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the listener type the
// app hands to the floating view (FloatingMagnetView.setMagnetViewListener); the app declares no
// callbacks in it.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
}
