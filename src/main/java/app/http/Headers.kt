package app.http

/**
 * HTTP headers as built by HeadersBuilder: names and values in turn, in the order added.
 */
class Headers(@JvmField val namesAndValues: Array<String>)
