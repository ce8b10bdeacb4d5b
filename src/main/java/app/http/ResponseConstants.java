/*
 * Holds one shared Defaults instance, created once when the interface initialises.
 */
package app.http;

import shared.Defaults;

public interface ResponseConstants {
    Defaults EMPTY_BUFFER = new Defaults();
}
