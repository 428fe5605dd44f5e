package app.module.impl;

import app.module.registry.Module;

/**
 * The ad module; it offers no members yet.
 */
public class AdModuleImpl implements Module {
}
