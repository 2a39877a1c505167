package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's media player: a Robolectric shadow of ZegoMediaPlayerJniAPI.
 * It hands out player indexes and answers through ZegoMediaPlayerJniCallback after each call
 * returns, on the main looper, as the engine would.
 */
@Implements(ZegoMediaPlayerJniAPI.class)
public class ShadowZegoMediaPlayerJniAPI {

    private static final Handler host = new Handler(Looper.getMainLooper());
    private static int nextIndex = 0;

    @Implementation
    protected static int createMediaPlayerJni() {
        return nextIndex++;
    }

    @Implementation
    protected static void destroyMediaPlayerJni(int idx) {
    }

    @Implementation
    protected static int loadResourceJni(final int idx, String path) {
        host.post(() -> ZegoMediaPlayerJniCallback.onLoadResourceCallback(idx, 0));
        return 0;
    }
}
