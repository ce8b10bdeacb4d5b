package jobs;

/**
 * Marks the app's VPN services.
 */
public interface ServiceLifecycle {
}
