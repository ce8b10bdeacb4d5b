package app.lanrenor;

import anim.BaseAnimation;

import java.util.List;

public interface ValueSource {
    BaseAnimation getReference();

    List getValues();

    /**
     * Each implementation defines what counts as empty.
     */
    boolean isEmpty2();
}
