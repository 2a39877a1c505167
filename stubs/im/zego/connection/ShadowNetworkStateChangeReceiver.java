package im.zego.connection;

import im.zego.connection.NetworkStateChangeReceiver.ZNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Stand-in for the native engine's network monitor: a Robolectric shadow of
 * NetworkStateChangeReceiver's two natives. It records what the receiver reports, as the
 * engine would take it in. It extends ShadowBroadcastReceiver because the receiver is registered
 * as a BroadcastReceiver.
 */
@Implements(NetworkStateChangeReceiver.class)
public class ShadowNetworkStateChangeReceiver extends ShadowBroadcastReceiver {

    /** Each net type report: thiz, type, vpn and the info string. */
    public static final List<Object[]> netTypes = new ArrayList<>();
    /** Each network list report: thiz and the (netId, netType) pairs. */
    public static final List<Object[]> networkLists = new ArrayList<>();

    @Implementation
    protected static void onNetTypeChanged(long thiz, int type, int vpn, String ssid) {
        netTypes.add(new Object[]{thiz, type, vpn, ssid});
    }

    @Implementation
    protected static void onNetworkInfoChanged(long thiz, ZNetworkInfo[] netInfos) {
        long[][] pairs = new long[netInfos.length][];
        for (int i = 0; i < netInfos.length; i++) {
            pairs[i] = new long[]{netInfos[i].netId, netInfos[i].netType};
        }
        networkLists.add(new Object[]{thiz, pairs});
    }

    @Resetter
    public static void reset() {
        netTypes.clear();
        networkLists.clear();
    }
}
