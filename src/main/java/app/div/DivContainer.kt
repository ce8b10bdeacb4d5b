package app.div

/**
 * A layout element that holds others.
 */
abstract class DivContainer : Div()
