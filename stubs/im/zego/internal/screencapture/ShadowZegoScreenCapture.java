package im.zego.internal.screencapture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's screen capture module: a Robolectric shadow of the native of
 * ZegoScreenCapture. It records each capture resolution it is told as "widthxheight@channel".
 */
@Implements(ZegoScreenCapture.class)
public class ShadowZegoScreenCapture {

    public static final List<String> resolutions = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void setCaptureResolution(int width, int height, int channel) {
        resolutions.add(width + "x" + height + "@" + channel);
    }
}
