/*
 * Stand-in for the loader of the native CGE renderer libraries, which can't be had here: there is
 * nothing to load, the native methods of org.wysaid.nativePort run through their stand-ins.
 */
package org.wysaid.nativePort;

public class NativeLibraryLoader {

    public static void load() {
    }
}
