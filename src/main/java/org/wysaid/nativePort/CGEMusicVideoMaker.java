/*
 * Wraps a native music video maker: the constructor creates the handle, setMusic and setVideos
 * register inputs, getConfig returns element descriptions that dropElem can remove by their native
 * holder, and generate writes the output. Video paths are also kept in Java so makeConfig can
 * attach the path for a video index. release frees the handle once and zeroes it.
 */
package org.wysaid.nativePort;

public class CGEMusicVideoMaker {

    protected long mNativeAddress;
    /**
     * Last array given to setVideos, even when null or empty; makeConfig indexes it by videoID.
     */
    String[] mOriginVideos;

    public static class ConfigElement {
        public int videoID;
        public double start;
        public double during;
        public String path;

        /**
         * Native identifier for this element, handed back by dropElem.
         */
        protected long nativeHolder;

    }

    public ConfigElement makeConfig(int videoID, double start, double during, long holder) {

        // Returns null when no videos are set or the index is past the end, for example videoID 3
        // with three videos.
        if(mOriginVideos == null || videoID >= mOriginVideos.length)
            return null;

        ConfigElement ret = new ConfigElement();
        ret.videoID = videoID;
        ret.start = start;
        ret.during = during;
        ret.nativeHolder = holder;
        ret.path = mOriginVideos[videoID];
        return ret;
    }

    private native long nativeCreateMaker();
    protected native void nativeRelease(long handler);

    protected native ConfigElement[] nativeGetConfig(long handler);
    protected native void nativeResetConfig(long handler);

    protected native boolean nativeSetMusic(long handler, String path);
    protected native boolean nativeSetVideos(long handler, String[] paths);
    protected native boolean nativeDropElem(long handler, long holder);

    protected native boolean nativeGenerate(long handler, String filePath, int width, int height);

    public CGEMusicVideoMaker() {
        mNativeAddress = nativeCreateMaker();
    }

    public void release() {
        if(mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            // Zeroing makes a second release a no-op.
            mNativeAddress = 0;
        }
    }

    public boolean setMusic(String path) {
        if(path == null) return false;
        return nativeSetMusic(mNativeAddress, path);
    }

    public boolean setVideos(String[] videos) {
        mOriginVideos = videos;
        if(videos == null || videos.length <= 0)
            return false;
        return nativeSetVideos(mNativeAddress, videos);
    }

    public boolean dropElem(ConfigElement elem) {
        return nativeDropElem(mNativeAddress, elem.nativeHolder);
    }

    public void resetConfig() {
        nativeResetConfig(mNativeAddress);
    }

    public ConfigElement[] getConfig() {
        return nativeGetConfig(mNativeAddress);
    }

    public boolean generate(String outputPath, int maxDuring, int FPS) {
        return nativeGenerate(mNativeAddress, outputPath, maxDuring, FPS);
    }

    static {
        NativeLibraryLoader.load();
    }
}
