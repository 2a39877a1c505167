package im.zego.zegoexpress.internal;

/** Native entry points of the engine. */
public class ZegoExpressEngineJniAPI {
    public static native int getIncreaseSeq();
}
