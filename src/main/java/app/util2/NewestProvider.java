package app.util2;

/**
 * The implementation for platforms above API 31.
 */
public class NewestProvider extends BaseProvider {
}
