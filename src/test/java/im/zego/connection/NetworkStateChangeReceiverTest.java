/*
 * Robolectric tests of NetworkStateChangeReceiver's reports to the engine, which
 * ShadowNetworkStateChangeReceiver captures. netTypes holds one array per network-type report and
 * networkLists one per change in usable networks, and each entry starts with the value given to
 * setThis. The tests drive the receiver through connectivity broadcasts, NetworkCallback events
 * and the telephony and Wi-Fi shadows. They also check that uninit undoes every registration, even
 * after a failed one. Each test starts from init and ends in tearDown's uninit and shadow reset.
 */
package im.zego.connection;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static android.net.NetworkCapabilities.TRANSPORT_VPN;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateChangeReceiverTest {

    /**
     * Lets a test make registerNetworkCallback throw SecurityException. Because fail is static,
     * the only test that uses it sets it back to false before going on.
     */
    @Implements(ConnectivityManager.class)
    public static class FailingConnectivityManager extends ShadowConnectivityManager {
        static boolean fail;

        @Implementation
        protected void registerNetworkCallback(NetworkRequest r, NetworkCallback cb, Handler h) {
            if (fail) throw new SecurityException();
            super.registerNetworkCallback(r, cb, h);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    private final List<Object[]> types = ShadowNetworkStateChangeReceiver.netTypes;
    private final List<Object[]> lists = ShadowNetworkStateChangeReceiver.networkLists;
    private final NetworkStateChangeReceiver r = new NetworkStateChangeReceiver();

    @Before
    public void setUp() {
        // 42 comes back in every report as 42L, widened to long.
        r.setThis(42);
        shadowOf(cm).setStrictUnregistration(true);
    }

    @After
    public void tearDown() {
        // uninit runs here even when the test already called it; a second call returns -1, which
        // is ignored.
        r.uninit();
        ShadowNetworkStateChangeReceiver.reset();
    }

    private Object[] lastType() {
        return types.get(types.size() - 1);
    }

    private List<NetworkCallback> callbacks() {
        return new ArrayList<>(shadowOf(cm).getNetworkCallbacks());
    }

    private void broadcast() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is idled before any report is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initAndCheckReportTheCurrentType() {
        assertEquals(0, r.init(app));
        // A type report holds the handle, a type code, a flag and the active NetworkInfo text; the
        // default shadow network gives 3 and 0.
        assertArrayEquals(new Object[]{42L, 3, 0, cm.getActiveNetworkInfo().toString()}, lastType());
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        // A VPN transport on the active network changes only the flag, to 1.
        r.checkCurrentNetType();
        assertEquals(1, lastType()[2]);
        shadowOf(cm).setActiveNetworkInfo(null);
        r.checkCurrentNetType();
        // With no active network the type is 0 and the text is empty.
        assertArrayEquals(new Object[]{42L, 0, 0, ""}, lastType());
    }

    @Test
    public void broadcastReportsTheNewType() {
        r.init(app);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast();
        // There is one report from init and one from the broadcast, and a connected Wi-Fi network
        // gives type 2.
        assertEquals(2, types.size());
        assertEquals(2, lastType()[1]);
    }

    @Test
    public void networksGainedAndLostAreReportedOnce() {
        r.init(app);
        assertEquals(0, r.requestCellularNetwork());
        // init registers one callback and the cellular request adds a second; the cancel in
        // uninitUnregistersEverything leaves only init's.
        assertEquals(2, callbacks().size());
        Network n = ShadowNetwork.newInstance(123);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(TRANSPORT_WIFI);
        // Both callbacks report the same gain, yet only one list goes out, so an unchanged list is
        // not sent twice.
        for (NetworkCallback cb : callbacks()) cb.onCapabilitiesChanged(n, caps);
        assertEquals(1, lists.size());
        // The list holds one pair: the network's handle and 1.
        assertArrayEquals(new Object[]{42L, new long[][]{{n.getNetworkHandle(), 1}}}, lists.get(0));
        for (NetworkCallback cb : callbacks()) cb.onLost(n);
        assertEquals(2, lists.size());
        // Losing the network sends an empty list once, again despite two callbacks.
        assertArrayEquals(new Object[]{42L, new long[0][]}, lists.get(1));
    }

    @Test
    public void signalValuesComeFromTheSystemServices() {
        r.init(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(new SignalStrength(
                new CellSignalStrengthCdma(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-60, -95, -10, 100, 10, 1),
                new CellSignalStrengthNr()));
        // The receiver returns the LTE RSRP, the second constructor argument, as the dBm value.
        assertEquals(-95, r.getCellSignalDbm());
        assertEquals(3, r.getCellSignalLevel());
        WifiManager wm = app.getSystemService(WifiManager.class);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-60);
        shadowOf(wm).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        // Wi-Fi dBm is the connection's RSSI, and at 50% signal the shadow's level works out to 2.
        assertEquals(-60, r.getWifiSignalDbm());
        assertEquals(2, r.getWifiSignalLevel());
    }

    @Test
    public void uninitUnregistersEverything() {
        r.init(app);
        r.requestCellularNetwork();
        r.cancelCellularNetwork();
        // Cancelling drops only the cellular callback; init's callback stays.
        assertEquals(1, callbacks().size());
        assertEquals(0, r.uninit());
        assertEquals(0, callbacks().size());
        broadcast();
        // After uninit the broadcast adds no report, so the broadcast receiver is unregistered as
        // well.
        assertEquals(1, types.size());
        assertEquals(-1, r.uninit());
    }

    @Test
    @Config(shadows = FailingConnectivityManager.class)
    public void failedRegistrationLeavesUninitWorking() {
        r.init(app);
        FailingConnectivityManager.fail = true;
        // A refused registration returns -1 and leaves nothing half done: the retry succeeds, and
        // uninit later removes both callbacks.
        assertEquals(-1, r.requestCellularNetwork());
        FailingConnectivityManager.fail = false;
        assertEquals(0, r.requestCellularNetwork());
        assertEquals(2, callbacks().size());
        assertEquals(0, r.uninit());
        assertEquals(0, callbacks().size());
    }
}
