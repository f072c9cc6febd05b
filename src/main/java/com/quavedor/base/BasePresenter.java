/*
 * mView stays null until attachView runs, as BaseDialog.onCreate does.
 */
package com.quavedor.base;

/**
 * 持有对话框视图，把服务器的结果交给它
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
