/*
 * A success delivers one value of type T; a failure delivers nothing.
 */
package cn.lannenia.common;

/**
 * Result of an asynchronous task, delivered on the main thread.
 */
public interface Callback<T> {

    void onSuccess(T t);

    void onFail();
}
