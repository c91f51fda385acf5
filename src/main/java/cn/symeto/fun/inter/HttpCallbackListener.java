/*
 * Callback for an HTTP request: onFinish receives the response string, onError the failure.
 */
package cn.symeto.fun.inter;

public interface HttpCallbackListener {
    void onFinish(String response);
    void onError(Exception e);
}
