package app.module.impl;

import app.module.registry.Module;

/**
 * The tracking module; it offers no members yet.
 */
public class TrackModuleImpl implements Module {
}
