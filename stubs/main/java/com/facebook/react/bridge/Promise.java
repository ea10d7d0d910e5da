/*
 * Stand-in for React Native (com.facebook.react), the host that loads the native modules; it is
 * not rebuilt. Only the members that the project calls.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
