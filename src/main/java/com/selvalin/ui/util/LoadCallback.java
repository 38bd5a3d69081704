/*
 * Callback pair run before and after a long-running operation.
 */
package com.selvalin.ui.util;

/**
 * 耗时操作 前后的回调接口
 */
public interface LoadCallback {

    public void onFinish();

    public void onStart();
}
