package app.util2;

/**
 * The implementation for API 30.
 */
public class Api30Provider extends BaseProvider {
}
