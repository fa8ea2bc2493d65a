package com.teltetia;

/**
 * 渠道 sdk 的结果回调
 */
public interface ISdkListener {
    void callback(String message);
}
