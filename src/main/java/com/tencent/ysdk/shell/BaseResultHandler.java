/*
 * Turns a raw request result into a success or failure callback for subclasses. onResult is final:
 * it always builds a response with createResponse first, then routes on ret.
 */
package com.tencent.ysdk.shell;

public abstract class BaseResultHandler extends BaseRequest {


    protected BaseResultHandler(String api) {
        super(api);
    }

    @Override
    protected final void onResult(int ret, SafeJsonObject response) {
        BaseResponse baseResponse = createResponse(ret, response);
        // Any nonzero ret goes to onFailure with the parsed response's errorCode and errorMessage,
        // so createResponse must return a non-null object for failed results too.
        if (ret != 0) {
            onFailure(baseResponse.errorCode, baseResponse.errorMessage);
        } else {
            onSuccess(baseResponse);
        }
    }

    /**
     * 请求成功处理结果
     *
     * @param baseResponse  响应对象
     */
    protected abstract void onSuccess(BaseResponse baseResponse);

    /**
     * 解析response数据
     */
    protected abstract BaseResponse createResponse(int ret, SafeJsonObject response);

    /**
     * 创建空的响应对象
     */
    protected abstract BaseResponse createEmptyResponse();
}
