/*
 * Single-method callback that passes a position together with its view.
 */
package recycler;

import android.view.View;

/**
 * Receives a list item's view with its position among the items.
 */
public interface ItemViewCallback {
    void forwardItemView(int position, View view);
}
