/*
 * Reports either a Result with its url, or an error for that url.
 */
package app.listeners;

import app.result.contract.Result;

public interface ResponseListener {

    void onResponse(Result result, String url);

    void onError(String url);
}
