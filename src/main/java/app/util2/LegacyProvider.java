package app.util2;

/**
 * The implementation for older platforms that still support it.
 */
public class LegacyProvider extends BaseProvider {
}
