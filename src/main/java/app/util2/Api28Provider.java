package app.util2;

/**
 * The implementation for API 28.
 */
public class Api28Provider extends BaseProvider {
}
