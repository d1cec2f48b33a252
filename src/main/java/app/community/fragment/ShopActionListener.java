package app.community.fragment;

/**
 * Holds only a fragment reference and is set as the shop adapter's host.
 */
public class ShopActionListener {
    public final ShopFragment fragment;

    public ShopActionListener(ShopFragment fragment) {
        this.fragment = fragment;
    }
}
