package connectflow;

import android.animation.AnimatorListenerAdapter;

/**
 * Listens to the connect-success animation; the result screen needs nothing done when it ends.
 */
public final class ConnectAnimationListener extends AnimatorListenerAdapter {
}
