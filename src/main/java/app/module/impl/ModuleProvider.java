package app.module.impl;

/**
 * Marks the module registry as set up; ModuleFactory creates the modules by name.
 */
public class ModuleProvider {
}
