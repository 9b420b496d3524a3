package com.lorriria.driverlibrary.bean;

/**
 * 游戏初始化配置
 */
public class InitBean {
    /** 游戏地址 */
    public String url;
    /** 加载方式 */
    public ConfigUrl configUrl;
    /** 引擎配置 */
    public NativeConfig nativeConfig;

    public static class ConfigUrl {
        /** "url" 在线加载，"zip" 先下载资源包 */
        public String mode;
        /** 资源包地址 */
        public String zipUrl;
    }
}
