/*
 * Live audio effect modes as int codes 0 to 3, read through value().
 */
package im.zego.zegoexpress.constants;

public enum ZegoLiveAudioEffectMode {
    NONE(0),
    LOCAL(1),
    PUBLISH(2),
    ALL(3);

    private int value;

    private ZegoLiveAudioEffectMode(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
