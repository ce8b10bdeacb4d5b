package app.lanrenor;

/**
 * A value source of scales.
 */
public interface ScaledValueSource extends ValueSource {
}
