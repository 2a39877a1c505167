package im.zego.internal.screencapture;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's screen capture module: a Robolectric shadow of the natives of
 * ZegoScreenCaptureManager. It records each call as a line ("init 0", "attach 0 0 1", "uninit 0",
 * "exception 42 0") and, as the engine does, passes exception code 0 to
 * ZegoExpressEngineJniCallback.onScreenCaptureMobileStart and other codes to
 * onScreenCaptureMobileExceptionOccurred.
 */
@Implements(ZegoScreenCaptureManager.class)
public class ShadowZegoScreenCaptureManager {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void initAudioCapture(int audioSourceIndex) {
        calls.add("init " + audioSourceIndex);
    }

    @Implementation
    protected static void attachAudioSource(int audioSourceIndex, int channelIndex, int audioSourceUsage) {
        calls.add("attach " + audioSourceIndex + " " + channelIndex + " " + audioSourceUsage);
    }

    @Implementation
    protected static void uninitAudioSource(int audioSourceIndex) {
        calls.add("uninit " + audioSourceIndex);
    }

    @Implementation
    protected static void OnScreenCaptureExceptionOccurredNative(long thiz, int errorCode) {
        calls.add("exception " + thiz + " " + errorCode);
        try {
            // The callback class is package-private in another package.
            Class<?> callback = Class.forName("im.zego.zegoexpress.internal.ZegoExpressEngineJniCallback");
            if (errorCode == 0) {
                Method start = callback.getDeclaredMethod("onScreenCaptureMobileStart");
                start.setAccessible(true);
                start.invoke(null);
            } else {
                Method exception = callback.getDeclaredMethod("onScreenCaptureMobileExceptionOccurred", int.class);
                exception.setAccessible(true);
                exception.invoke(null, errorCode);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
