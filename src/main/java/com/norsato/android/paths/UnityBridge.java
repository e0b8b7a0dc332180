/*
 * Holds a private tag; log accepts a string and returns at once.
 */
package com.norsato.android.paths;

public class UnityBridge {

    private static String unityTag = "Unity1";

    public static void log(String value) {
    }

}
