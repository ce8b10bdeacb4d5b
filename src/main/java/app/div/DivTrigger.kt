package app.div

/**
 * A trigger, by its name in the layout JSON.
 */
class DivTrigger(val value: String)
