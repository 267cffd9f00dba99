// Stand-in for the afinal library's AjaxCallBack: told the answer of a FinalHttp request on the main thread.
package net.tsz.afinal.http;

/**
 * Gets the body of a 2xx answer, or the failure: the exception (null for an HTTP error),
 * the HTTP status (0 when no answer came) and a message.
 */
public abstract class AjaxCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
