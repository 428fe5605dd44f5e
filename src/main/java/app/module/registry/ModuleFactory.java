/*
 * Creates modules by name on their first request and caches them in a shared map, so later
 * requests for a name return the same object. A provider must be set before any name that is not
 * yet cached is requested. Cached names are returned without that check.
 */
package app.module.registry;

import app.module.impl.AdModuleImpl;
import app.module.impl.ModuleProvider;
import app.module.impl.RouterModuleImpl;
import app.module.impl.TrackModuleImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块工厂，根据模块名获取对应的模块
 */
public class ModuleFactory {
    public static ModuleProvider provider;
    public static final Map<String, Module> instances = new HashMap<>();

    /**
     * 获取指定名称的模块实例
     *
     * @param name 模块名称
     * @return 模块实例，未知名称时为 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Module> T getModule(String name) {
        Module module = instances.get(name);
        if (module == null) {
            if (provider == null) {
                throw new NullPointerException("Module provider not initialized");
            }

            // An unknown name matches no case, so null is stored and returned. That null entry
            // fails the cache check on the next call, so every later call runs the switch again.
            switch (name) {
                case "track":
                    module = new TrackModuleImpl();
                    break;
                case "ad":
                    module = new AdModuleImpl();
                    break;
                case "router":
                    module = new RouterModuleImpl();
                    break;
            }

            instances.put(name, module);
        }

        // The cast is unchecked, so a mismatched type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) module;
    }
}
