/*
 * Sends and channel changes never fail here: each call returns 0 or a seq, and each send is
 * confirmed with error code 0, while the SDK can report errors. Creation fails, with -1, only when
 * a test sets refuse.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's real-time sequential data managers: a Robolectric shadow of
 * the natives ZegoRealTimeSequentialDataManagerInternalImpl declares. It hands out manager indexes
 * and send seqs, keeps each manager's room, channels and sent data, and answers each send through
 * onRealTimeSequentialDataSent after the call returns, on the main looper, with error code 0.
 * Received data comes from the host, which tests play by calling onReceiveRealTimeSequentialData.
 */
@Implements(ZegoRealTimeSequentialDataManagerInternalImpl.class)
public class ShadowZegoRealTimeSequentialDataManagerInternalImpl {

    /** One native manager. */
    static class Manager {
        final String room;
        final Set<String> broadcasting = new HashSet<>();
        final Set<String> subscribing = new HashSet<>();
        final List<byte[]> sent = new ArrayList<>();
        int lastSeq;

        Manager(String room) {
            this.room = room;
        }
    }

    /** Live managers by index. */
    static final Map<Integer, Manager> managers = new HashMap<>();
    /** Set by a test to make the engine refuse to create managers. */
    static boolean refuse;

    private static final Handler host = new Handler(Looper.getMainLooper());
    private static int nextIndex = 0;

    @Implementation
    protected static int createRealTimeSequentialDataManagerJni(String channel) {
        if (refuse) {
            return -1;
        }
        managers.put(nextIndex, new Manager(channel));
        return nextIndex++;
    }

    @Implementation
    protected static int destroyRealTimeSequentialDataManagerJni(int index) {
        managers.remove(index);
        return 0;
    }

    @Implementation
    protected static int sendRealTimeSequentialDataJni(final int index, byte[] data, String channel) {
        Manager manager = managers.get(index);
        manager.sent.add(data);
        final int seq = ++manager.lastSeq;
        host.post(() -> ZegoRealTimeSequentialDataManagerInternalImpl.onRealTimeSequentialDataSent(index, 0, seq));
        return seq;
    }

    @Implementation
    protected static int startBroadcastingJni(int index, String channel) {
        managers.get(index).broadcasting.add(channel);
        return 0;
    }

    @Implementation
    protected static int startSubscribingJni(int index, String channel) {
        managers.get(index).subscribing.add(channel);
        return 0;
    }

    @Implementation
    protected static int stopBroadcastingJni(int index, String channel) {
        managers.get(index).broadcasting.remove(channel);
        return 0;
    }

    @Implementation
    protected static int stopSubscribingJni(int index, String channel) {
        managers.get(index).subscribing.remove(channel);
        return 0;
    }
}
