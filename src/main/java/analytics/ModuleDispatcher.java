/*
 * A dispatcher on the CORE executor that keeps a reference to the module registry.
 */
package analytics;

/**
 * Runs the module registry's tasks.
 */
public final class ModuleDispatcher extends Dispatcher {
    public final ModuleRegistry registry;

    public ModuleDispatcher(ModuleRegistry registry) {
        super(ExecutorRegistry.getExecutor(ExecutorKind.CORE));
        this.registry = registry;
    }
}
