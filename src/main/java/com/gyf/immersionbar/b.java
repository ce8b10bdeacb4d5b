package com.gyf.immersionbar;

/**
 * The bar settings LoadingActivity fills in before i_2.d() applies them: b the status-bar colour,
 * e dark status-bar text, h fit the content to the system windows.
 */
public final class b {
    public int b;
    public boolean e;
    public boolean h;
}
