/* Stand-in for the zxing Android app's Contents (not served as a library): the content types of an encode request. */
package com.google.zxing.client.android;

public final class Contents {
    private Contents() {}

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";

        private Type() {}
    }
}
