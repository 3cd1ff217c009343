// Stand-in for the cache listener of the video proxy-cache library that the app's obfuscated
// names com.c.a.* stand for (no registry serves it).
package com.c.a;

import java.io.File;

public interface b_2 {
    /** Progress of a cached download; isRenameComplete once the whole file is in its final place. */
    void a(File cacheFile, String url, int percentsAvailable, boolean isRenameComplete);
}
