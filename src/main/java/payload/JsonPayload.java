package payload;

import data.FrameData;

/**
 * Frame content written as JSON (see data.FrameData).
 */
public abstract class JsonPayload extends FrameData {
}
