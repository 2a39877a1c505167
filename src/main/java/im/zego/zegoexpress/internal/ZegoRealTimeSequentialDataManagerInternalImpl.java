/*
 * Keeps one registry entry per real-time sequential data manager in a static concurrent map,
 * binding the Java object to the native index returned at creation along with its event handler
 * and its pending send callbacks. Each instance method looks up its own entry and does nothing
 * once destroy has removed it. Native code reports back through two static methods that find the
 * entry by index. Send results are matched by the sequence number returned at send time and posted
 * to the main thread, while received data goes to the event handler on the calling thread.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataSentCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ZegoRealTimeSequentialDataManagerInternalImpl extends ZegoRealTimeSequentialDataManager {

    /**
     * Bound to the main looper, so every sent callback runs on the main thread.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Key: ZegoRealTimeSequentialDataManagerInternalImpl, Value: IdxAndHandler
     */
    public static ConcurrentHashMap<ZegoRealTimeSequentialDataManager, IdxAndHandler> idxAndEventHandler = new ConcurrentHashMap<ZegoRealTimeSequentialDataManager, IdxAndHandler>();

    public static ZegoRealTimeSequentialDataManager createRealTimeSequentialDataManager(String channel) {
        int index = createRealTimeSequentialDataManagerJni(channel);
        // A negative index means native creation failed; nothing is registered and null is
        // returned.
        if (index >= 0) {
            ZegoRealTimeSequentialDataManagerInternalImpl manager = new ZegoRealTimeSequentialDataManagerInternalImpl();
            IdxAndHandler idxAndHandler = new IdxAndHandler(index);
            // The callback map is created before the entry is published, so a send on a live
            // manager always finds a non-null map.
            idxAndHandler.sentCallbacks = new ConcurrentHashMap<Integer, IZegoRealTimeSequentialDataSentCallback>();
            idxAndEventHandler.put(manager, idxAndHandler);
            return manager;
        } else {
            return null;
        }
    }

    /**
     * Runs under the class lock, as do sends and their answers, so neither sees the callback map
     * after it is set to null.
     */
    public static synchronized void destroyRealTimeSequentialDataManager(ZegoRealTimeSequentialDataManager manager) {
        Iterator<Map.Entry<ZegoRealTimeSequentialDataManager, IdxAndHandler>> iter = idxAndEventHandler.entrySet().iterator();
        Map.Entry<ZegoRealTimeSequentialDataManager, IdxAndHandler> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // Entries are matched by reference, not by equals; a manager that is not in the map is
            // ignored.
            if (entry.getKey() != manager) {
                continue;
            }
            // Handler and pending callbacks are cleared before the native destroy, and the removed
            // callbacks are never called.
            entry.getValue().eventHandler = null;
            Iterator sentIter = entry.getValue().sentCallbacks.entrySet().iterator();
            while (sentIter.hasNext()) {
                sentIter.next();
                sentIter.remove();
            }
            entry.getValue().sentCallbacks = null;

            destroyRealTimeSequentialDataManagerJni(entry.getValue().index);
            // Once the entry is removed, getIndex returns -1 and the instance methods do nothing
            // for this manager.
            iter.remove();
            break;
        }
    }


    /**
     * Returns without calling anything when no callback is stored for seq, which happens when none
     * was passed to sendRealTimeSequentialData. The callback is removed from the map as it is
     * posted, so each send is answered once.
     */
    public static synchronized void onRealTimeSequentialDataSent(int index, int errorCode, int seq) {
        for (Map.Entry<ZegoRealTimeSequentialDataManager, IdxAndHandler> entry : idxAndEventHandler.entrySet()) {
            if (entry.getValue().index == index) {
                IZegoRealTimeSequentialDataSentCallback sentCallback = (IZegoRealTimeSequentialDataSentCallback) entry.getValue().sentCallbacks.remove(seq);
                if (sentCallback == null) {
                    return;
                }
                // The callback receives only the error code, not the manager or the sequence
                // number.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sentCallback.onRealTimeSequentialDataSent(errorCode);
                    }
                });
            }
        }
    }

    public static void onReceiveRealTimeSequentialData(int index, byte[] data, String channel) {
        for (Map.Entry<ZegoRealTimeSequentialDataManager, IdxAndHandler> entry : idxAndEventHandler.entrySet()) {
            if (entry.getValue().index == index) {
                ZegoRealTimeSequentialDataManager managerImpl = entry.getKey();
                // This path neither takes the class lock nor posts to the main thread, so the
                // handler runs on the thread native code delivers on and receives this entry's
                // manager as its first argument.
                IZegoRealTimeSequentialDataEventHandler eventHandler = entry.getValue().eventHandler;
                // A null handler, whether it was never set or was cleared by destroy, drops the
                // data.
                if (eventHandler == null) {
                    return;
                }
                eventHandler.onReceiveRealTimeSequentialData(managerImpl, data, channel);
            }
        }
    }

    @Override
    public int getIndex() {
        // Returns -1 for a destroyed or unregistered manager, since creation accepts only indexes of
        // 0 or more.
        IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
        if (idxAndHandler != null) {
            return idxAndHandler.index;
        }
        return -1;
    }

    @Override
    public void sendRealTimeSequentialData(byte[] data, String channel, IZegoRealTimeSequentialDataSentCallback callback) {
        // Under the class lock that destroy and the answers take, so a prompt answer waits for the
        // callback.
        synchronized (ZegoRealTimeSequentialDataManagerInternalImpl.class) {
            IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
            // For a destroyed manager nothing is sent and the callback is never called.
            if (idxAndHandler != null) {
                // The native return value is the key the later result is matched on. For example,
                // a send returning 7 stores the callback under 7, and
                // onRealTimeSequentialDataSent(index, 0, 7) then removes that callback and posts
                // it with error code 0.
                int sent_seq = sendRealTimeSequentialDataJni(idxAndHandler.index, data, channel);
                // ConcurrentHashMap does not accept null values
                if (callback != null) {
                    idxAndHandler.sentCallbacks.put(sent_seq, callback);
                }
            }
        }
    }

    @Override
    public void setEventHandler(IZegoRealTimeSequentialDataEventHandler eventHandler) {
        // Passing null clears the handler, and received data is then dropped.
        IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
        if (idxAndHandler != null) {
            idxAndHandler.eventHandler = eventHandler;
        }
    }

    @Override
    public void startBroadcasting(String channel) {
        // The start and stop calls discard the native return code; for a destroyed manager they
        // skip native code entirely.
        IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
        if (idxAndHandler != null) {
            startBroadcastingJni(idxAndHandler.index, channel);
        }
    }

    @Override
    public void startSubscribing(String channel) {
        IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
        if (idxAndHandler != null) {
            startSubscribingJni(idxAndHandler.index, channel);
        }
    }

    @Override
    public void stopBroadcasting(String channel) {
        IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
        if (idxAndHandler != null) {
            stopBroadcastingJni(idxAndHandler.index, channel);
        }
    }

    @Override
    public void stopSubscribing(String channel) {
        IdxAndHandler idxAndHandler = idxAndEventHandler.get(this);
        if (idxAndHandler != null) {
            stopSubscribingJni(idxAndHandler.index, channel);
        }
    }

    /**
     * Native manager index together with its event handler and the pending sent callbacks keyed by sequence.
     */
    public static class IdxAndHandler {
        public int index;
        public IZegoRealTimeSequentialDataEventHandler eventHandler;
        /**
         * A raw map from Integer sequence numbers to sent callbacks. It is created in
         * createRealTimeSequentialDataManager and emptied and set to null in destroy.
         */
        public ConcurrentHashMap sentCallbacks;

        public IdxAndHandler(int index) {
            this.index = index;
        }
    }

    public static native int createRealTimeSequentialDataManagerJni(String channel);

    public static native int destroyRealTimeSequentialDataManagerJni(int index);

    /**
     * Its result becomes the sequence key under which the send's callback is stored.
     */
    public static native int sendRealTimeSequentialDataJni(int index, byte[] data, String channel);

    public static native int startBroadcastingJni(int index, String channel);

    public static native int startSubscribingJni(int index, String channel);

    public static native int stopBroadcastingJni(int index, String channel);

    public static native int stopSubscribingJni(int index, String channel);
}
