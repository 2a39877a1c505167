/*
 * Whether a list update adds or deletes entries, declared without codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD,
    DELETE;
}
