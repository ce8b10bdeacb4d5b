/*
 * Marker interface with no members, placing implementers under ModelType.
 */
package model;

public interface ModelMarker extends ModelType {
}
