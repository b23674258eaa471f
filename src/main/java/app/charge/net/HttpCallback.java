package app.charge.net;

/**
 * Both methods can fire for one response when it has both a success body and an error body.
 */
public interface HttpCallback {
    /**
     * 当网络请求成功后，回调此方法
     * @param response 结果
     */
    void onSuccess(String response);

    /**
     * 当网络请求出错时，回调此方法
     * @param errMessage 错误信息
     */
    void onError(String errMessage);
}
