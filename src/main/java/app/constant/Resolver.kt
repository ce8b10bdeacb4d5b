package app.constant

/**
 * Resolves the values a CachedValue reads (a constant reads none).
 */
interface Resolver
