package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for Facebook's SoLoader (native library loader). React Native's native libraries are
 * not part of this build, so there is nothing to load. (The real soloader 0.6.0 from Maven Central
 * stops in init under Robolectric: the app has no native library directory.)
 */
public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
