/*
 * Resource types coded 0 to 2; the constants and codes match those of ZegoCopyrightedMusicType one
 * for one.
 */
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicResourceType {
    SONG(0),
    ACCOMPANIMENT(1),
    ACCOMPANIMENT_CLIP(2);

    private int value;

    private ZegoCopyrightedMusicResourceType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
