/*
 * Wraps a native media data publisher, identified by an integer index, as a ZegoMediaDataPublisher
 * and keeps a registry from index to wrapper and event handler. createMediaDataPublisher asks the
 * JNI layer for an index and reuses or creates the wrapper, while destroyMediaDataPublisher
 * releases the native side and drops the registry entry. Instance methods forward to
 * ZegoMediaDataJniApi with the stored index, and ZegoMediaDataJniCallback reads the same registry
 * under the same class lock.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoMediaDataPublisher;
import im.zego.zegoexpress.callback.IZegoMediaDataPublisherEventHandler;

import java.util.HashMap;

public final class ZegoMediaDataInternalImpl extends ZegoMediaDataPublisher {

    /**
     * Registry value that pairs a wrapper with its handler; eventHandler stays null until
     * setEventHandler assigns it.
     */
    public static class PublisherAndHandler{
        public ZegoMediaDataPublisher publisher;
        public IZegoMediaDataPublisherEventHandler eventHandler;

        public PublisherAndHandler(ZegoMediaDataPublisher publisher) {
            this.publisher = publisher;
        }
    }

    /**
     * Shared with ZegoMediaDataJniCallback, which posts handler calls through it onto the main
     * thread.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by native index; every method shown that reads or changes it holds the
     * ZegoMediaDataInternalImpl class lock.
     */
    public static HashMap<Integer, PublisherAndHandler> mediaDataInternalHandler = new HashMap<>();

    /**
     * Private, so wrappers come only from createMediaDataPublisher, which registers each one.
     */
    private ZegoMediaDataInternalImpl(int index) {
        this.index = index;
    }

    public static ZegoMediaDataPublisher createMediaDataPublisher(int channelIndex, int sourceType) {
        int index = ZegoMediaDataJniApi.createMediaDataPublisher(channelIndex, sourceType);
        // A negative index is treated as failure: nothing is registered and null is returned.
        if (index < 0) {
            return null;
        } else {
            synchronized (ZegoMediaDataInternalImpl.class) {
                // If native creation returns an index that is already registered, the existing
                // wrapper and its handler are kept, so there is one wrapper per index; an entry
                // with a null value or null publisher is removed and replaced.
                if (mediaDataInternalHandler.containsKey(index)) {
                    PublisherAndHandler publisherAndHandler = mediaDataInternalHandler.get(index);
                    if (publisherAndHandler != null) {
                        ZegoMediaDataPublisher publisher = publisherAndHandler.publisher;
                        if (publisher != null) {
                            return publisher;
                        }
                    }
                    mediaDataInternalHandler.remove(index);
                }

                ZegoMediaDataPublisher publisher = new ZegoMediaDataInternalImpl(index);
                PublisherAndHandler publisherAndHandler = new PublisherAndHandler(publisher);
                mediaDataInternalHandler.put(index, publisherAndHandler);
                return publisher;
            }
        }
    }

    /**
     * Native destroy and registry removal happen under one lock, so a callback waiting on that
     * lock finds the entry already gone.
     */
    public static void destroyMediaDataPublisher(ZegoMediaDataPublisher mediaDataPublisher) {
        if (mediaDataPublisher == null) {
            return;
        }
        synchronized (ZegoMediaDataInternalImpl.class) {
            int index = mediaDataPublisher.getIndex();
            ZegoMediaDataJniApi.destroyMediaDataPublisher(index);
            mediaDataInternalHandler.remove(index);
        }
    }

    @Override
    public void addMediaFilePath(String path, boolean repeat) {
        ZegoMediaDataJniApi.addMediaFilePath(index, path, repeat);
    }

    @Override
    public void setVideoSendDelayTime(int delayTime) {
        ZegoMediaDataJniApi.setVideoSendDelayTime(index, delayTime);
    }

    @Override
    public void seekTo(long time) {
        ZegoMediaDataJniApi.seekTo(index, time);
    }

    @Override
    public long getTotalDuration() {
        return ZegoMediaDataJniApi.getTotalDuration(index);
    }

    @Override
    public long getCurrentDuration() {
        return ZegoMediaDataJniApi.getCurrentDuration(index);
    }

    @Override
    public void reset() {
        ZegoMediaDataJniApi.reset(index);
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * The handler is stored only while this index is registered; after destroy the call has no
     * effect, and passing null clears the handler.
     */
    @Override
    public void setEventHandler(IZegoMediaDataPublisherEventHandler eventHandler) {
        synchronized (ZegoMediaDataInternalImpl.class) {
            PublisherAndHandler publisherAndHandler = mediaDataInternalHandler.get(index);
            if (publisherAndHandler != null) {
                publisherAndHandler.eventHandler = eventHandler;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment of index
     * replaces this -1.
     */
    private int index = -1;
}
