package app.state

/**
 * The state an item's owner keeps (see app.callbacks.ParamsCallback).
 */
interface ItemState
