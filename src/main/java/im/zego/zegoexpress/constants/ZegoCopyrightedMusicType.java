/*
 * Holds the same three constants and codes as ZegoCopyrightedMusicResourceType, kept as a separate
 * type.
 */
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicType {
    SONG(0),
    ACCOMPANIMENT(1),
    ACCOMPANIMENT_CLIP(2);

    private int value;

    private ZegoCopyrightedMusicType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
