package app.variable

/**
 * A named value that others watch for changes.
 */
interface Variable
