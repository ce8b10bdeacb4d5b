/*
 * With only one mode, any non-empty list holds only STATE_CHANGE.
 */
package app.div

/**
 * A change that can trigger a transition.
 */
enum class TriggerMode {
    STATE_CHANGE
}
