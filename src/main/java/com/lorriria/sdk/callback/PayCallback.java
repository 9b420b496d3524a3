/*
 * Single callback that hands the game a finished payment's result.
 */
package com.lorriria.sdk.callback;

import com.lorriria.sdk.bean.PayFinishBean;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void payFinish(PayFinishBean payFinishBean);
}
