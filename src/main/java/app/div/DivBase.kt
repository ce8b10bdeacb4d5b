/*
 * Implemented by each element's common part, which is read through Div.value.
 */
package app.div

/**
 * What every layout element has: here, the changes that trigger its transitions (null for the
 * default set).
 */
interface DivBase {
    fun triggerModes(): List<TriggerMode>?
}
