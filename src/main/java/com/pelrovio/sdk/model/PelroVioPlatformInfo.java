package com.pelrovio.sdk.model;

/**
 * 渠道平台信息
 */
public class PelroVioPlatformInfo {
}
