/*
 * Marker interface with no members, placing implementers under ModelKind.
 */
package model;

public interface ModelContract extends ModelKind {
}
