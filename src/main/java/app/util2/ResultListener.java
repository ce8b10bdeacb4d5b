package app.util2;

import java.util.ArrayList;

public interface ResultListener {
    void onResult(ArrayList fromResult, boolean error);
    default void onIdle() {}
}
