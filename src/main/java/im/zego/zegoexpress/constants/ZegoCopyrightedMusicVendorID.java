/*
 * Vendor IDs as int codes read through value(), with DEFAULT holding 0.
 */
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicVendorID {
    DEFAULT(0),
    VENDOR1(1),
    VENDOR2(2);

    private int value;

    private ZegoCopyrightedMusicVendorID(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
