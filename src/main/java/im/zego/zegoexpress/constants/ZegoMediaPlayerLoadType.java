/*
 * Ways to load a media resource, coded 0 to 2 and read through value().
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerLoadType {
    FILE_PATH(0),
    MEMORY(1),
    RESOURCE_ID(2);

    private int value;

    private ZegoMediaPlayerLoadType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
