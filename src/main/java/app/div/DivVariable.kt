package app.div

/**
 * A variable, by its name in the layout JSON.
 */
class DivVariable(val value: String)
