package model;

/**
 * Marker of the ModelContract and ModelEntity kinds; it declares nothing.
 */
public interface ModelKind {
}
