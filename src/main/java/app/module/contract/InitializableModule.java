package app.module.contract;

import android.content.Context;

import app.module.registry.Module;

/**
 * 可初始化的模块接口
 */
public interface InitializableModule extends Module {
    /**
     * 初始化模块
     *
     * @param context 应用上下文
     */
    void init(Context context);
}
