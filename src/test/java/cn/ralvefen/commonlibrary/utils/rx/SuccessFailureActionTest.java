/*
 * Checks how SuccessFailureAction, used as an RxJava observer, routes items and errors. Each
 * emitted item goes to onSuccess, and an ErrorMsgException reaches onFailure as the same object.
 * Any other throwable arrives wrapped in an ErrorMsgException carrying HttpProtocol.CODE_NETWORK
 * and the original message.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import io.reactivex.Observable;

public class SuccessFailureActionTest {

    /**
     * One list is shared by every recorder, so the three synchronous subscriptions land in order:
     * indexes 0 and 1 hold the items, 2 the server error and 3 the wrapped IOException.
     */
    private final List<Object> mSeen = new ArrayList<>();

    private SuccessFailureAction<String> recorder() {
        return new SuccessFailureAction<String>() {
            @Override
            public void onSuccess(String s) {
                mSeen.add(s);
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                mSeen.add(e);
            }
        };
    }

    @Test
    public void everyItemIsASuccessAndAnyErrorArrivesAsErrorMsgException() {
        Observable.just("a", "b").subscribe(recorder());
        assertEquals(2, mSeen.size());

        ErrorMsgException server = new ErrorMsgException(700, "token expired");
        Observable.<String>error(server).subscribe(recorder());
        assertSame(server, mSeen.get(2));

        Observable.<String>error(new IOException("no route")).subscribe(recorder());
        ErrorMsgException wrapped = (ErrorMsgException) mSeen.get(3);
        assertEquals(HttpProtocol.CODE_NETWORK, wrapped.getCode());
        assertEquals("no route", wrapped.getMessage());
    }
}
