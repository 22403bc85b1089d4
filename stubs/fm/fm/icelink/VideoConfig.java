// Stand-in for fm.icelink.VideoConfig of the real-time media SDK (not served by any registry):
// requested capture size and frame rate.
package fm.icelink;

public class VideoConfig {
    private final int width;
    private final int height;
    private final double frameRate;

    public VideoConfig(int width, int height, double frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getFrameRate() {
        return frameRate;
    }
}
