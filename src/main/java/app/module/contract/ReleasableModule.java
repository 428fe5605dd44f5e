package app.module.contract;

import app.module.registry.Module;

/**
 * 可释放的模块接口
 */
public interface ReleasableModule extends Module {
    /**
     * 释放资源
     */
    void release();
}
