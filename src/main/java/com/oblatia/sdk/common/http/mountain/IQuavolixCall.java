package com.oblatia.sdk.common.http.mountain;

/**
 * Mountain的Call接口
 * 此接口和Call功能相同，但提供了指定返回数据类型对象的接口
 */
public interface IQuavolixCall extends IBaseCall {
    
    /**
     * 同步执行请求
     */
    QuavolixResponse execute() throws Exception;
    
    /**
     * 同步执行请求
     */
    <R> QuavolixResponse<R> executeAs(Class<R> responseDataClass) throws Exception;

    /**
     * 异步执行请求
     */
    void enqueue(QuavolixCallback callback);
    
    /**
     * 异步执行请求
     */
    <R> void enqueueAs(Class<R> responseDataClass, QuavolixCallback<R> callback);

    /**
     * 异步执行请求
     */
    @Deprecated
    void enqueueWithTag(String tag, QuavolixCallback callback);
    
    /**
     * 异步执行请求
     */
    @Deprecated
    <R> void enqueueWithTagAs(String tag, Class<R> responseDataClass, QuavolixCallback<R> callback);

}
