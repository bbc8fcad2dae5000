/*
 * Pluggable sender for ApiParams that returns the raw response body, with or without Basic
 * credentials.
 */
package com.lordeza.api;

public interface HttpTransport {
    String sendWithAuth(ApiParams params, String username, String password);

    String send(ApiParams params);
}
