/*
 * Collects Frame objects in a synchronized list, so add may be called from any thread. Code that
 * iterates frames must hold the list's own lock while it does so, as Collections.synchronizedList
 * requires.
 */
package storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.Frame;
import analytics.ProviderHolder;

/**
 * Keeps the analytics frames of this process in memory; nothing is sent anywhere.
 */
public final class FrameStore {
    public final List<Frame> frames = Collections.synchronizedList(new ArrayList<Frame>());
    public final ProviderHolder target = new ProviderHolder();

    /**
     * kind is not used; AnalyticsCore passes 6.
     */
    public FrameStore(int kind) {
    }

    public void add(Frame frame) {
        frames.add(frame);
    }
}
