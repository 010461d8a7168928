/*
 * A base RxJava observer for ApiService calls. Each reply or error first ends any visible loading
 * state. A reply with code "200" then goes to onSuccess and any other code to onFail. Transport
 * and parse errors are sorted into an ExceptionReason and shown as a toast. What gets ended
 * depends on the constructor: each one sets only its own optional target and leaves the others
 * null.
 */
package com.syneren.librarybase.net;

import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.librarybase.net.entity.BaseEntity;
import com.syneren.librarybase.util.ToastUtil;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.andy.mvvmhabit.base.BaseApplication;
import me.andy.mvvmhabit.base.BaseViewModel;
import retrofit2.HttpException;

/**
 * T must extend BaseEntity so that onNext can read the code and message of any response type.
 */
public abstract class DefaultObserver<T extends BaseEntity> implements Observer<T> {
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private List<Disposable> disposables;
    private BaseViewModel viewModel;

    public DefaultObserver() {
    }

    public DefaultObserver(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public DefaultObserver(SmartRefreshLayout refreshLayout, EmptyLayout emptyLayout) {
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
    }

    /**
     * With this constructor, every subscription's Disposable is added to the caller's list so the
     * caller can dispose it later. The other constructors keep nothing.
     */
    public DefaultObserver(List<Disposable> disposables) {
        this.disposables = disposables;
    }

    public DefaultObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T entity) {
        // Runs before the code check, so the refresh spinner and the dialog close even if
        // onSuccess or onFail throws.
        end();
        // Comparing from the literal means a null code yields false and goes to onFail instead of
        // throwing.
        if ("200".equals(entity.getCode())) {
            onSuccess(entity);
        } else {
            onFail(entity);
        }
    }

    @Override
    public void onError(Throwable e) {
        end();
        // The layout switches to the error text only if it is currently visible.
        if (emptyLayout != null) {
            emptyLayout.showError();
        }
        // HttpException means a non-2xx HTTP reply. SocketTimeoutException is an
        // InterruptedIOException, so a timeout maps to CONNECT_TIMEOUT.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {
    }

    private void end() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (viewModel != null) {
            viewModel.dismissDialog();
        }
    }

    /**
     * Called only for code "200", after end() has run.
     */
    public abstract void onSuccess(T entity);

    /**
     * By default a failure toasts the server's message. Subclasses override this to react
     * differently.
     */
    public void onFail(T entity) {
        ToastUtil.showToast(BaseApplication.getInstance(), entity.getMessage());
    }

    public void onException(ExceptionReason reason) {
        ToastUtil.showToast(BaseApplication.getInstance(), setErrorText(reason));
    }

    /**
     * Maps a reason to fixed user-facing text. UNKNOWN_ERROR, and any value without its own case,
     * falls through to the default text.
     */
    public String setErrorText(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                return "网络连接失败，请检查网络";
            case CONNECT_TIMEOUT:
                return "连接超时，请稍后重试";
            case BAD_NETWORK:
                return "服务器异常";
            case PARSE_ERROR:
                return "解析数据失败";
            default:
                return "未知错误";
        }
    }

    public enum ExceptionReason {
        PARSE_ERROR, BAD_NETWORK, CONNECT_ERROR, CONNECT_TIMEOUT, UNKNOWN_ERROR
    }
}
