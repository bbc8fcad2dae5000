/*
 * Contract that ApiCaller.execute reports to: a start notice, a success payload, or an error
 * message.
 */
package com.lordeza.api;

public interface ApiCallback {
    void onStart();

    void onSuccess(Object obj);

    void onError(String errMsg);

}
