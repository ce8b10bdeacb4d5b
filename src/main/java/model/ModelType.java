package model;

/**
 * Marker of the ModelMarker and ModelSpec types; it declares nothing.
 */
public interface ModelType {
}
