/*
 * Its only constant is MISSING_TEMPLATE.
 */
package parsing;

/**
 * Why a JSON document could not be parsed.
 */
public enum ErrorReason {
    MISSING_TEMPLATE
}
