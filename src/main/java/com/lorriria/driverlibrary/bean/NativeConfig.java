/*
 * Engine settings read from the init config and passed unchanged to initEngine.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 引擎配置
 */
public class NativeConfig {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
