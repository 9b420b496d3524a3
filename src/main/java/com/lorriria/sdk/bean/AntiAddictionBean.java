/*
 * Holds one anti-addiction reminder: the play time in seconds that triggers it and the text to
 * show.
 */
package com.lorriria.sdk.bean;

/**
 *
 * 防沉迷提示(配置中的tips列表的一项)
 */
public class AntiAddictionBean {
    //累计游戏多少秒后提示
    public long tipsTime;
    //提示内容
    public String tipsContent;

    @Override
    public String toString() {
        return "AntiAddictionBean{" +
                "tipsTime=" + tipsTime +
                ", tipsContent='" + tipsContent + '\'' +
                '}';
    }
}
