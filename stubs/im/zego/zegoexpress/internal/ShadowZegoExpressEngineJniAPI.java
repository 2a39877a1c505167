package im.zego.zegoexpress.internal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine itself: a Robolectric shadow of ZegoExpressEngineJniAPI.
 */
@Implements(ZegoExpressEngineJniAPI.class)
public class ShadowZegoExpressEngineJniAPI {

    private static int seq = 0;

    @Implementation
    protected static int getIncreaseSeq() {
        return ++seq;
    }
}
