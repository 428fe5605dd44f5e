package app.module.registry;

/**
 * Base type of the modules that ModuleFactory creates and caches by name.
 */
public interface Module {
}
