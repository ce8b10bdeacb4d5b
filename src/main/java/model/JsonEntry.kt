package model

/**
 * A stored JSON entry, known by its id.
 */
class JsonEntry(val id: String)
