/*
 * A mutable holder with a single flag that starts as true.
 */
package app.json

/**
 * Settings read from JSON; enabled until switched off.
 */
class JsonSettings {
    var enabled: Boolean = true
}
