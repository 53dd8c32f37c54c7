package cn.calvebex;

/** 可以使用 BuildConfig 在运行时检查您的应用是处于发布还是调试状态。 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
