package cn.lannenia.common.net.callback;

import cn.lannenia.common.net.exception.ApiException;

/**
 * Callbacks of one request, all on the main thread: onStart first, then onNext and onCompleted
 * on success, or onError alone on failure. Every method does nothing unless overridden.
 */
public class ApiCallbackAdapter<T> {

    public void onStart() {
    }

    public void onNext(T data) {
    }

    public void onError(ApiException e) {
    }

    public void onCompleted() {
    }
}
