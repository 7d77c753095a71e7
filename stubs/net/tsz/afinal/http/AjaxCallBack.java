// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is served by no registry): the
// callback of a FinalHttp request. FinalHttp calls it on the main looper: onStart, then onLoading
// (total bytes, bytes so far) about once a second while data comes, then onSuccess or onFailure.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status code, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
