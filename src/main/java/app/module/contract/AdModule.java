package app.module.contract;

import app.module.registry.Module;

/**
 * 广告模块接口，提供广告相关功能
 */
public interface AdModule extends Module {
    /**
     * 开始广告服务
     */
    void start();

    /**
     * 停止广告服务
     */
    void stop();

    /**
     * 检查广告服务是否可用
     *
     * @return 是否可用
     */
    boolean isAvailable();

    /**
     * 检查广告服务是否正在运行
     *
     * @return 是否正在运行
     */
    boolean isRunning();
}
