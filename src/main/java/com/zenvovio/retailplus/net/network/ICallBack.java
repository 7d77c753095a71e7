/*
 * Receives a request's outcome: the payload text, or a failure message.
 */
package com.zenvovio.retailplus.net.network;

public interface ICallBack {

    void onSuccess(String result);

    void onFailure(String msg);

}
