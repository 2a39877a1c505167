/*
 * Tells native code about connectivity in two ways, both tagged with the handle from setThis. init
 * registers for connectivity broadcasts, and each one leads CheckNotify to send a detail type
 * code, a VPN flag and the active NetworkInfo text. From O on, requestCellularNetwork registers
 * two ZNetworkCallback instances on a private handler thread. They keep mNetworks, a map of
 * internet-capable networks by handle, and push a snapshot of it on every add or loss. Below O,
 * CheckNetworkInfoNotify rebuilds that map by polling. uninit undoes both init and the callbacks,
 * and separate getters read the current cellular and wifi signal strength.
 */
package im.zego.connection;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Receives CONNECTIVITY_ACTION broadcasts after init() and reports the current active network type
 * to native code on each one.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        this.CheckNotify();
    }

    /**
     * Null until a successful init and again after uninit. Most entry points return early while it
     * is null.
     */
    private Context mContext;
    private Intent mIntent = new Intent();
    private ConnectivityManager mConnectivityManager;
    private TelephonyManager mTelephonyManager;
    private NetworkInfo mDefaultNetworkInfo;
    /**
     * Non-null means this callback is registered. It listens for any network with INTERNET, not
     * only wifi.
     */
    private ZNetworkCallback mWifiNetworkCallback;
    /**
     * Non-null means a cellular network request is active through this callback.
     */
    private ZNetworkCallback mCellularNetworkCallback;
    /**
     * Created once by requestCellularNetwork. Every ZNetworkCallback method runs on its looper.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private PhoneStateListener mPhoneStateListener;
    /**
     * The native handle set by setThis and passed to every native call.
     */
    private long mThis;

    /**
     * Both the wifi and the cellular registrations use this class and share mNetworks, so a
     * network reported by both is stored once under its handle.
     */
    public class ZNetworkCallback extends ConnectivityManager.NetworkCallback {

        /**
         * Records nothing. A network enters mNetworks only through onCapabilitiesChanged.
         */
        @Override
        public void onAvailable(Network network) {
            // network available
            super.onAvailable(network);
        }

        @Override
        @TargetApi(23)
        public void onCapabilitiesChanged(Network network,
                NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Networks without INTERNET are never added, and an entry is removed only in onLost,
            // not when INTERNET is later dropped.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                ZNetworkInfo info = new ZNetworkInfo();
                // valid connection
                info.netId = network.getNetworkHandle();
                // Cellular is checked first, so a network that reports both cellular and wifi
                // transports is stored as TYPE_CELLULAR.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    info.netType = TYPE_CELLULAR;
                }
                else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    info.netType = TYPE_WIFI;
                }
                else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    info.netType = TYPE_ETHERNET;
                }
                else {
                    info.netType = TYPE_OTHERS;
                }

                // put returns null only for a handle not seen before, so native code is notified
                // only when a network first appears. A later capability change for a known handle
                // replaces its entry without notifying.
                if (mNetworks.put(info.netId, info) == null) {
                    notifyNetworkInfoChanged();
                }
            }
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLost(Network network) {
            // Both registrations can report the same loss. The first removes the entry and
            // notifies, and the second finds nothing and stays silent.
            super.onLost(network);
            // Notifies only if the handle was being tracked, so losing an untracked network is
            // silent.
            if (mNetworks.remove(network.getNetworkHandle()) != null ) {
                // remove one network info successfully
                notifyNetworkInfoChanged();
            }

        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }
    }

    /**
     * netType uses the TYPE_* numbering, not the detail codes from getNetTypeDetail.
     */
    public static class ZNetworkInfo {
        /**
         * This is the Network handle, and it matches the key the entry is stored under in
         * mNetworks.
         */
        public long netId;
        public int netType;
    }

    /**
     * Both stay 0 until a signal reading succeeds, and after that they keep the last good reading.
     */
    private int mCellSignalDbm = 0;
    private int mCellSignalLevel = 0;

    /**
     * These codes fill ZNetworkInfo.netType. CheckNotify sends getNetTypeDetail codes instead, and
     * the two share only 0 for no network and 32 for others.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_CELLULAR = 2;
    private static final int TYPE_ETHERNET = 3;
    private static final int TYPE_OTHERS = 32;


    /**
     * On O and later the network callbacks write it on the monitor thread. Below O,
     * CheckNetworkInfoNotify writes it under the receiver lock.
     */
    private HashMap<Long, ZNetworkInfo> mNetworks = new HashMap<>();
    /**
     * Holds the handle of the active network, or 0, as last seen by updateDefaultNetId.
     */
    private long mDefaultNetId = 0;

    /**
     * Null maps to TYPE_NONE (0), and any type not listed maps to TYPE_OTHERS.
     */
    public static int getNetType(NetworkInfo networkInfo) {
        if (null == networkInfo) {
            return TYPE_NONE;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_CELLULAR;
            case ConnectivityManager.TYPE_ETHERNET:
                return TYPE_ETHERNET;
        }
        return TYPE_OTHERS;
    }



    /**
     * The signal is read fresh on every call despite the name. A null reading or an exception
     * leaves the previous values in place.
     */
    private void getCachedCellSignalInfo() {
        // getSignalStrength exists only from P on. On older releases both cached values stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && this.mTelephonyManager != null) {
            try {
                SignalStrength signalStrength = this.mTelephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    // Called only with a non-null reading here, so the null branch inside is never
                    // taken on this path.
                    int[] signals = getCellSignalDetail(signalStrength);
                    // getCellSignalDetail always returns a two-element array of {dBm, level}.
                    this.mCellSignalDbm = signals[0];
                    this.mCellSignalLevel = signals[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int calculateCdmaSignalLevel(int cdmaDbm) {
        // For example, -100 dBm falls between -105 and -97 and gives level 2. Anything below -113
        // gives 0.
        if (cdmaDbm >= -89) return 4;

        if (cdmaDbm >= -97) return 3;

        if (cdmaDbm >= -105) return 2;

        if (cdmaDbm >= -113) return 1;

        return 0;
    }

    private int calculateGsmSignalLevel(int gsmSignalStrength) {
        // ASU 0..2 and 99 give level 0. For example, ASU 12 or more gives 4 and ASU 5 gives 2.
        if (gsmSignalStrength > 2 && gsmSignalStrength != 99) {
            if (gsmSignalStrength >= 12) return 4;
            if (gsmSignalStrength >= 8) return 3;
            if (gsmSignalStrength >= 5) return 2;
            return 1;
        }
        return 0;
    }

    private int[] getCellSignalDetail(SignalStrength signalStrength) {
        if (signalStrength == null) {
            return new int[]{0, 0}; // Default values: dBm and level
        }

        int dbm = 0;
        int level = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, neither the GSM/CDMA split nor the level helpers are used.
                List<android.telephony.CellSignalStrength> signals = signalStrength.getCellSignalStrengths();
                // The first reported CellSignalStrength is taken as the primary one, and an empty
                // list leaves both values 0.
                if (!signals.isEmpty()) {
                    android.telephony.CellSignalStrength primarySignal = signals.get(0);
                    dbm = primarySignal.getDbm();
                    level = primarySignal.getLevel();
                }
            } else {
                if (signalStrength.isGsm()) {
                    int gsmSignalStrength = signalStrength.getGsmSignalStrength();
                    if (gsmSignalStrength >= 0 && gsmSignalStrength <= 31) {
                        // Converts GSM ASU to dBm, e.g. ASU 10 gives -113 + 20 = -93 dBm and ASU
                        // 31 gives -51. The range check excludes 99.
                        dbm = -113 + 2 * gsmSignalStrength;
                        level = calculateGsmSignalLevel(gsmSignalStrength);
                    }
                } else {
                    // The CDMA path takes dBm directly from the system, with no conversion from
                    // ASU.
                    dbm = signalStrength.getCdmaDbm();
                    level = calculateCdmaSignalLevel(dbm);
                }
                // the system level replaces the computed one when it can be read
                level = signalStrength.getLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // keep the values gathered so far
        }

        return new int[]{dbm, level};
    }



    /**
     * Returns the live map, not a copy.
     */
    public static HashMap getNetworks(NetworkStateChangeReceiver receiver) {
        // The raw HashMap type leaves callers to cast keys to Long and values to ZNetworkInfo.
        return receiver.mNetworks;
    }

    // detail codes: 1 ethernet, 2 wifi, 3..6 mobile by subtype, 32 others
    private int getNetTypeDetail(NetworkInfo networkInfo) {
        // These detail codes differ from the TYPE_* constants (TYPE_WIFI is 1 but wifi is 2 here),
        // so the two numberings must not be mixed. Only TYPE_OTHERS (32) is shared.
        int netType = TYPE_OTHERS;
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                netType = 2;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                netType = 1;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // Subtypes are grouped by generation: 3 for the 2G family, 4 for the 3G family, 5
                // for LTE and IWLAN, and 6 for NR. For example, HSPAP gives 4, and an unlisted
                // subtype stays 32.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        netType = TYPE_OTHERS;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        netType = 5;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netType = 6;
                        break;
                    default:
                        break;
                }
                break;
        }
        return netType;
    }

    public synchronized void CheckNetworkInfoNotify() {
        // Returns early before init.
        if (null == mContext || null == mConnectivityManager) {
            return;
        }
        // The default id is refreshed whether or not the map changes, and the return value is not
        // needed here.
        updateDefaultNetId();
        boolean hasNetworkChanged = false;
        // On O and later mNetworks is kept by the network callbacks, and this method only
        // refreshes the default id. Below O the map is rebuilt by diffing it against
        // getAllNetworks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Network[] networks = mConnectivityManager.getAllNetworks();
            HashSet<Long> networksHandle = new HashSet<>();
            for (Network network : networks) {
                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                // Only connected networks count, so one that is still connecting is not added and
                // is treated as gone if it was tracked.
                if (null != networkInfo && networkInfo.isConnected()) {
                    // connected network
                    networksHandle.add(network.getNetworkHandle());
                    if (!mNetworks.containsKey(network.getNetworkHandle())) {
                        // one valid network not in online map
                        ZNetworkInfo info = new ZNetworkInfo();
                        info.netId = network.getNetworkHandle();
                        // Entries built here use the TYPE_* numbering, the same as the callbacks
                        // use.
                        info.netType = getNetType(networkInfo);
                        mNetworks.put(info.netId, info);
                        hasNetworkChanged = true;
                    }
                }
            }

            // keySet is a live view, so removeAll on it would drop entries from mNetworks
            // directly. The copy keeps only the handles that disappeared.
            HashSet<Long> handles = new HashSet<>(mNetworks.keySet());
            handles.removeAll(networksHandle);

            if (!handles.isEmpty()) { // has deleted networks
                hasNetworkChanged = true;
                for (Long handle : handles) {
                    mNetworks.remove(handle);
                }
            }
        }

        // All changes produce one snapshot. For example, with A and B tracked and A and C
        // connected, C is added and B removed, and native code hears once.
        if (hasNetworkChanged) {
            notifyNetworkInfoChanged();
        }
    }

    /**
     * Reports on every call, even when nothing has changed, so each broadcast reaches native code.
     */
    public synchronized void CheckNotify() {
        if (null == mContext) {
            return;
        }
        NetworkInfo networkInfo = null;
        boolean hasTransportVpn = false;

        if (null != mConnectivityManager) {
            // The active NetworkInfo and the active Network are read separately, and the VPN flag
            // comes from the latter.
            networkInfo = mConnectivityManager.getActiveNetworkInfo();

            // add vpn judgement
            Network activeNetwork = mConnectivityManager.getActiveNetwork();
            // If the active network or its capabilities are null, the VPN flag stays 0.
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    hasTransportVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        }

        int netType = TYPE_NONE;
        String strServerInfo = "";
        if (null != networkInfo) {
            // This text is passed in the native parameter named ssid.
            strServerInfo = networkInfo.toString();
            netType = getNetTypeDetail(networkInfo);
        }

        // vpn is passed as 1 or 0. With no active network, type is TYPE_NONE and the string is
        // empty.
        onNetTypeChanged(mThis, netType, hasTransportVpn ? 1 : 0, strServerInfo);
    }

    /**
     * Called from the callbacks on the monitor thread without the receiver lock, and from
     * CheckNetworkInfoNotify while it holds the lock.
     */
    public void notifyNetworkInfoChanged() {
        updateDefaultNetId();
        // Native code receives an array snapshot of the map at this moment.
        onNetworkInfoChanged(mThis, mNetworks.values().toArray(new ZNetworkInfo[0]));
    }

    /**
     * Returns true only when the id changes. For example, it goes from 0 to a new handle and
     * returns true, then returns false on the next call while that network stays active.
     */
    public boolean updateDefaultNetId () {
        if (null == mConnectivityManager) {
            return false;
        }
        Network activeNetwork = mConnectivityManager.getActiveNetwork();
        // 0 stands for "no active network".
        long newNetId = (activeNetwork != null) ? activeNetwork.getNetworkHandle() : 0;
        if (newNetId != mDefaultNetId) {
            mDefaultNetId = newNetId;
            return true;
        }
        return false;
    }

    /**
     * thiz is the native handle stored by setThis and passed back unchanged.
     */
    public native static void onNetTypeChanged(long thiz, int type, int vpn, String ssid);
    /**
     * The netType values in the array use the TYPE_* numbering.
     */
    public native static void onNetworkInfoChanged(long thiz, ZNetworkInfo[] netInfos);

    /**
     * Always returns 0, and does nothing when no request is held. Unregistering releases the
     * system's cellular request.
     */
    public int cancelCellularNetwork() {
        synchronized (this) {
            if (mCellularNetworkCallback != null) {
                if (null != mConnectivityManager) {
                    mConnectivityManager.unregisterNetworkCallback(mCellularNetworkCallback);
                }
                mCellularNetworkCallback = null;
            }
        }
        return 0;
    }

    /**
     * Gives native code the same report a broadcast triggers, whenever it asks.
     */
    public void checkCurrentNetType() {
        this.CheckNotify();
    }

    /**
     * Returns 0 only if no reading has ever succeeded. Otherwise it returns the latest good value.
     */
    public int getCellSignalDbm () {
        getCachedCellSignalInfo();
        return mCellSignalDbm;
    }

    public int getCellSignalLevel () {
        getCachedCellSignalInfo();
        return mCellSignalLevel;
    }

    /**
     * Needs init to have set mContext. It returns 0 when wifi is off or there is no connection
     * info, and since RSSI is normally negative, 0 stands for no reading.
     */
    public int getWifiSignalDbm() {
        int signalDbm = 0;
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                signalDbm = info.getRssi();
            }
        }
        return signalDbm;
    }

    public int getWifiSignalLevel() {
        int level = 0;
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                // Five buckets give a level of 0..4, the same range as the cellular level.
                level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
            }
        }
        return level;
    }

    /**
     * Both methods are empty, so mPhoneStateListener is never set and the cell values change only
     * through getCachedCellSignalInfo, which the two cell getters call.
     */
    private void registerPhoneStateListener() {
    }

    private void unregisterPhoneStateListener() {
    }

    @SuppressWarnings("MissingPermission")
    public synchronized int init(Context context) {
        // mContext is assigned before the null check, so a null context leaves it null and later
        // CheckNotify, CheckNetworkInfoNotify and uninit calls return early.
        mContext = context;
        if (null == mContext) {
            return -1;
        }

        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The telephony service may be absent. getCachedCellSignalInfo checks it for null.
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Broadcasts come only from here on. init does not start the network callbacks, which need
        // requestCellularNetwork.
        mContext.registerReceiver(this, filter);

        // Reports the initial state once, because the receiver fires only on later changes.
        this.CheckNotify();
        return 0;
    }

    /**
     * Not synchronized. The value takes effect for the next native call.
     */
    public void setThis(long thiz) {
        mThis = thiz;
    }

    public synchronized int uninit() {
        if (null == mContext) {
            return -1;
        }
        // Requires a successful init(). A second uninit returns -1 without unregistering again.
        mContext.unregisterReceiver(this);
        // Also removes what requestCellularNetwork registered, so one uninit ends both the
        // broadcasts and the callbacks.
        if (mWifiNetworkCallback != null) {
            if (mConnectivityManager != null) {
                mConnectivityManager.unregisterNetworkCallback(mWifiNetworkCallback);
            }
            mWifiNetworkCallback = null;
        }
        // cancelCellularNetwork locks the same monitor, which Java allows re-entrantly.
        cancelCellularNetwork();
        // The handler is cleared before its thread is asked to quit. A later
        // requestCellularNetwork starts a new thread.
        mHandler = null;
        if (null != mHandlerThread) {
            // quitSafely lets messages already queued run before the looper stops.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        // With mContext cleared, later broadcasts and checks return early.
        mContext = null;
        return 0;
    }

    /**
     * Returns -1 if a registration fails or, on O and later, if init never got a connectivity
     * service. Repeated calls register each callback at most once.
     */
    public int requestCellularNetwork() {
        // Below O nothing is registered and 0 is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0
            synchronized (this) {
                if (null == mConnectivityManager) {
                    return -1;
                }
                // A later call keeps the running thread, which delivers the callbacks still
                // registered on its handler.
                if (mHandlerThread == null) {
                    mHandlerThread = new HandlerThread("zego_net_monitor_thread");
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                }
                // 监听可上网的网络
                if (mWifiNetworkCallback == null) {
                    try {
                        mWifiNetworkCallback = new ZNetworkCallback();
                        // This only listens for any network with INTERNET. It does not ask the
                        // system to bring one up.
                        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build();
                        // Passing mHandler makes this callback run on the monitor thread.
                        mConnectivityManager.registerNetworkCallback(request, mWifiNetworkCallback, mHandler);
                    } catch (Throwable throwable) {
                        // can not register callback, ignore listen to cellular network
                        mWifiNetworkCallback = null;
                        // The cellular request is left unmade, and clearing the any-network
                        // callback lets a later call retry it.
                        return -1;
                    }
                }
                // 监听蜂窝网络
                if (mCellularNetworkCallback == null) {
                    try {
                        mCellularNetworkCallback = new ZNetworkCallback();
                        NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build();
                        // requestNetwork asks the system to bring up and keep a cellular network,
                        // which holds until cancelCellularNetwork unregisters it.
                        mConnectivityManager.requestNetwork(request, mCellularNetworkCallback, mHandler);
                    } catch (Throwable throwable) {
                        // can not register callback, ignore listen to cellular network
                        mCellularNetworkCallback = null;
                        return -1;
                    }
                }
                // Runs under the lock after both registrations. On O and later it only refreshes
                // the default net id.
                this.CheckNetworkInfoNotify();
            }
        }
        return 0;
    }
}
