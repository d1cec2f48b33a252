/*
 * Wraps a single final ShopFragment reference and adds no behavior of its own.
 */
package app.community.fragment;

/**
 * Holds only a fragment reference and is set as the shop adapter's host.
 */
public class ShopFragmentHolder {
    public final ShopFragment fragment;

    public ShopFragmentHolder(ShopFragment fragment) {
        this.fragment = fragment;
    }
}
