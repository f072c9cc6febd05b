/*
 * Base class for SDK dialogs that pair a layout with a presenter. onCreate sets the subclass
 * layout, creates the presenter and attaches the dialog itself as its view. It then lets the
 * subclass bind widgets through a ViewHelper over the window's decor view. The hide and dismiss
 * helpers post their work to the handler captured when the dialog was built.
 */
package com.quavedor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.quavedor.util.widget.ViewHelper;

/**
 * SDK对话框的基类：布局、presenter 和视图
 */
public abstract class BaseDialog<V, P extends BasePresenter<V>> extends Dialog {
    protected P mPresenter;
    private final Context viewContext;
    // 对话框所在线程的 handler，其他线程隐藏或关闭对话框时切回这里
    private final Handler handler = new Handler();

    /**
     * Must run on a thread that has a Looper, because the handler field is created with the
     * constructing thread's looper.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        viewContext = context;
    }

    protected abstract int getLayout();

    protected abstract P createPresenter();

    protected abstract void initViews(ViewHelper helper);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mPresenter = createPresenter();
        // The cast is unchecked, so each subclass must implement its view type V; otherwise a
        // ClassCastException appears only when the presenter calls back.
        mPresenter.attachView((V) this);
        // Runs after attachView, so widgets set up here can already call the presenter.
        initViews(new ViewHelper(getWindow().getDecorView()));
    }

    public Dialog getDialogView() {
        return this;
    }

    public Context getViewContext() {
        return viewContext;
    }

    public void hideDiglogView() {
        // The hide runs later on the handler's thread, not before this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    public void dismissDiglogView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}
