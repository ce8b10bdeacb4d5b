/*
 * The two executor kinds; their ordinals index ExecutorKindMapping.GROUPS.
 */
package analytics;

/**
 * The analytics executors; ExecutorRegistry keeps one for each.
 */
public enum ExecutorKind {
    CORE,
    PUBLIC_API
}
