/*
 * A receiver interface; DispatchTask calls it with each frame a store records.
 */
package analytics;

/**
 * Takes the frames a FrameProcessor passes on.
 */
public interface FrameHandler {
    void handleFrame(Frame frame);
}
