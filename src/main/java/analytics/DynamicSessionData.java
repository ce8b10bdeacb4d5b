package analytics;

import data.FrameData;

/**
 * Frame data of the dynamic session info; it carries no fields of its own.
 */
public final class DynamicSessionData extends FrameData {
}
