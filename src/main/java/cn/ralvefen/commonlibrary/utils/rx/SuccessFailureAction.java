/*
 * Maps an Observable's callbacks onto two: each item goes to onSuccess, and the terminating error
 * goes to onFailure, always as an ErrorMsgException.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that reports each item to onSuccess and any error as an ErrorMsgException.
 */
public abstract class SuccessFailureAction<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(ErrorMsgException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An ErrorMsgException passes through with its code; any other error, e.g. a
        // RuntimeException, gets CODE_NETWORK with the same message.
        onFailure(e instanceof ErrorMsgException ? (ErrorMsgException) e
                : new ErrorMsgException(HttpProtocol.CODE_NETWORK, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
