/* Stand-in for the zxing Android app's Intents (not served as a library): the keys of an encode request. */
package com.google.zxing.client.android;

public final class Intents {
    private Intents() {}

    public static final class Encode {
        public static final String ACTION = "com.google.zxing.client.android.ENCODE";
        public static final String DATA = "ENCODE_DATA";
        public static final String TYPE = "ENCODE_TYPE";
        public static final String FORMAT = "ENCODE_FORMAT";

        private Encode() {}
    }
}
