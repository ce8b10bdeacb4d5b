package app.util2;

/**
 * The implementation for API 29.
 */
public class Api29Provider extends BaseProvider {
}
