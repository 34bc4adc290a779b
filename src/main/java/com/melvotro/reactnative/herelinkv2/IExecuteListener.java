/*
 * Generic callback interface carrying a result code, a message and typed result data.
 */
package com.melvotro.reactnative.herelinkv2;

/**
 * 执行结果回调接口
 */
public interface IExecuteListener<T> {
    void iResult(int resultCode,String resultMsg , T resultDatas);
}
