/*
 * Wraps a module class; toString gives the class's own string, or "null" for a null class.
 */
package analytics;

/**
 * A registered analytics module.
 */
public final class ModuleEntry {
    public final Class moduleClass;

    public ModuleEntry(Class moduleClass) {
        this.moduleClass = moduleClass;
    }

    @Override
    public String toString() {
        return String.valueOf(moduleClass);
    }
}
