/*
 * Callback that receives IPs with a finished flag; onIdle does nothing by default.
 */
package app.util2;

import java.util.ArrayList;

public interface ResultListener {
    void onResult(ArrayList ips, boolean finished);
    default void onIdle() {}
}
