/*
 * Stand-in for React Native (com.facebook.react), the host that loads the native modules; it is
 * not rebuilt. Only the members that the project calls.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushMap(WritableMap value);

    void pushArray(WritableArray value);

    int size();

    ArrayList<Object> toArrayList();
}
