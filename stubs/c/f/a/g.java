// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the listener type the
// app hands to the floating view (d_2.setMagnetViewListener); the app declares no callbacks in it.
package c.f.a;

public interface g {
}
