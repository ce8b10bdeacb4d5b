package flags

/**
 * A switch shared with a reading loop: cleared to end it.
 */
class Flag(var value: Boolean)
