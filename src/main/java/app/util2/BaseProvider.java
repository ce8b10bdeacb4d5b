package app.util2;

/**
 * The implementation ServiceProvider picks for the running platform; this one serves where no
 * newer one applies.
 */
public class BaseProvider {
}
