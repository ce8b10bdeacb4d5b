package app.util2;

/**
 * The implementation for API 31.
 */
public class Api31Provider extends BaseProvider {
}
