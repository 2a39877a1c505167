/*
 * Routes media data publisher file events from the native side to the event handler registered for
 * a publisher index, and runs them on the main thread. Each method locks
 * ZegoMediaDataInternalImpl's class, looks up the index in mediaDataInternalHandler, and does
 * nothing if the index is unknown or no handler is set. The posted Runnable reads
 * publisherAndHandler.eventHandler again when it runs, so it calls whichever handler the entry
 * holds at that moment.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.internal.ZegoMediaDataInternalImpl.PublisherAndHandler;

class ZegoMediaDataJniCallback {

    /**
     * An index that was never created, or has already been destroyed, is ignored and nothing is
     * posted.
     */
    public static void onMediaDataPublisherFileOpen(int index, String fileName) {
        synchronized (ZegoMediaDataInternalImpl.class) {
            if (ZegoMediaDataInternalImpl.mediaDataInternalHandler.containsKey(index)) {
                PublisherAndHandler publisherAndHandler = ZegoMediaDataInternalImpl.mediaDataInternalHandler.get(index);
                if (publisherAndHandler.eventHandler == null) {
                    return;
                }

                ZegoMediaDataInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The captured publisherAndHandler provides the wrapper registered for
                        // this index, so the handler can tell which publisher raised the event.
                        publisherAndHandler.eventHandler.onMediaDataPublisherFileOpen(publisherAndHandler.publisher, fileName);
                    }
                });
            }
        }
    }

    /**
     * errorCode is forwarded unchanged alongside the file name; this method does not read it.
     */
    public static void onMediaDataPublisherFileClose(int index, int errorCode, String fileName) {
        synchronized (ZegoMediaDataInternalImpl.class) {
            if (ZegoMediaDataInternalImpl.mediaDataInternalHandler.containsKey(index)) {
                PublisherAndHandler publisherAndHandler = ZegoMediaDataInternalImpl.mediaDataInternalHandler.get(index);
                if (publisherAndHandler.eventHandler == null) {
                    return;
                }

                ZegoMediaDataInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        publisherAndHandler.eventHandler.onMediaDataPublisherFileClose(publisherAndHandler.publisher, errorCode, fileName);
                    }
                });
            }
        }
    }

    /**
     * Marks the start of a file's data. It follows the same lookup and dispatch path as open and
     * close.
     */
    public static void onMediaDataPublisherFileDataBegin(int index, String fileName) {
        synchronized (ZegoMediaDataInternalImpl.class) {
            if (ZegoMediaDataInternalImpl.mediaDataInternalHandler.containsKey(index)) {
                PublisherAndHandler publisherAndHandler = ZegoMediaDataInternalImpl.mediaDataInternalHandler.get(index);
                if (publisherAndHandler.eventHandler == null) {
                    return;
                }

                ZegoMediaDataInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        publisherAndHandler.eventHandler.onMediaDataPublisherFileDataBegin(publisherAndHandler.publisher, fileName);
                    }
                });
            }
        }
    }

    /**
     * Marks the end of a file's data; if no handler is set when this runs, the event is dropped
     * rather than queued.
     */
    public static void onMediaDataPublisherFileDataEnd(int index, String fileName) {
        synchronized (ZegoMediaDataInternalImpl.class) {
            if (ZegoMediaDataInternalImpl.mediaDataInternalHandler.containsKey(index)) {
                PublisherAndHandler publisherAndHandler = ZegoMediaDataInternalImpl.mediaDataInternalHandler.get(index);
                if (publisherAndHandler.eventHandler == null) {
                    return;
                }

                ZegoMediaDataInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        publisherAndHandler.eventHandler.onMediaDataPublisherFileDataEnd(publisherAndHandler.publisher, fileName);
                    }
                });
            }
        }
    }
}
