package app.lanrenor;

/**
 * A value source of floats.
 */
public interface FloatValueSource extends ValueSource {
}
