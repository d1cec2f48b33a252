/*
 * Holds a single reference to a HomeFragment for code that needs it.
 */
package app.community.fragment;

/**
 * Fragment Holder
 */

public class FragmentHolder {

    public final HomeFragment fragment;

    public FragmentHolder(HomeFragment fragment) {

        this.fragment = fragment;

    }

}
