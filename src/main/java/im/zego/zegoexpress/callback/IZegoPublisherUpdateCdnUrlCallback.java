/*
 * One callback serves both adding and removing a CDN URL, and reports only an error code.
 */
package im.zego.zegoexpress.callback;

/** Result of adding or removing a publish CDN URL. */
public interface IZegoPublisherUpdateCdnUrlCallback {
    void onPublisherUpdateCdnUrlResult(int errorCode);
}
