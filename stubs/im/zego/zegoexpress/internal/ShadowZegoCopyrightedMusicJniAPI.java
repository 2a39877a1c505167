/*
 * Static state here (calls, key, the score, duration and cache fields) is shared by every caller
 * and never reset by this class, so request ids keep rising: after two requests the next one
 * returns 3. A request's answer is only posted, so its ZegoCopyrightedMusicJniCallback entry runs
 * once the main looper is run after the call, never inside it. The returned id is the one handed
 * to that answer, which lets a caller match the two. Calls that are not requests only record a
 * word in calls and return 0 or the value held.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetLyricConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfigV2;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's copyrighted music: a Robolectric shadow of
 * ZegoCopyrightedMusicJniAPI. It records each call in {@link #calls}, hands out a fresh request id
 * for each request and answers it after the call returns, on the main looper, through its own
 * ZegoCopyrightedMusicJniCallback entry with error code 0 and the call's description as the
 * result. Getters return the values it holds; clearing the cache empties it.
 */
@Implements(ZegoCopyrightedMusicJniAPI.class)
public class ShadowZegoCopyrightedMusicJniAPI {

    private static final Handler host = new Handler(Looper.getMainLooper());
    static final List<String> calls = new ArrayList<>();
    /** The last request id handed out. */
    static int key = 0;
    static int previousScore, averageScore, totalScore, fullScore, currentPitch;
    static long duration, cacheSize;
    static boolean cached;

    interface Answer {
        void send(int requestId, String result);
    }

    /**
     * The call's description is also the answer text r, so getLrcLyric("x") makes
     * onGetLrcLyricCallback receive "lrc x".
     */
    private static int request(final String call, final Answer answer) {
        calls.add(call);
        final int requestId = ++key;
        host.post(() -> answer.send(requestId, call));
        return requestId;
    }

    @Implementation
    protected static int createCopyrightedMusicJni() {
        calls.add("create");
        return 0;
    }

    @Implementation
    protected static int destroyCopyrightedMusicJni(int idx) {
        calls.add("destroy " + idx);
        return 0;
    }

    @Implementation
    protected static int initCopyrightedMusic(ZegoCopyrightedMusicConfig config) {
        return request("init", (id, r) -> ZegoCopyrightedMusicJniCallback.onInitCallback(id, 0));
    }

    @Implementation
    protected static long getCacheSize() {
        return cacheSize;
    }

    @Implementation
    protected static void clearCache() {
        calls.add("clear");
        cacheSize = 0;
        cached = false;
    }

    @Implementation
    protected static int sendExtendedRequest(final String command, String params) {
        // Only params goes into the recorded text; command is not recorded but is passed back in
        // the answer.
        return request("ext " + params, (id, r) -> ZegoCopyrightedMusicJniCallback.onSendExtendedRequestCallback(id, 0, command, r));
    }

    @Implementation
    protected static int getLrcLyric(String resourceID) {
        return request("lrc " + resourceID, (id, r) -> ZegoCopyrightedMusicJniCallback.onGetLrcLyricCallback(id, 0, r));
    }

    @Implementation
    protected static int getLrcLyric(String resourceID, int vendorID) {
        return request("lrc " + resourceID + " " + vendorID, (id, r) -> ZegoCopyrightedMusicJniCallback.onGetLrcLyricCallback(id, 0, r));
    }

    @Implementation
    protected static int getLrcLyric(ZegoCopyrightedMusicGetLyricConfig config) {
        return request("lrc config", (id, r) -> ZegoCopyrightedMusicJniCallback.onGetLrcLyricCallback(id, 0, r));
    }

    @Implementation
    protected static int getKrcLyricByToken(String resourceID) {
        return request("krc " + resourceID, (id, r) -> ZegoCopyrightedMusicJniCallback.onGetKrcLyricByTokenCallback(id, 0, r));
    }

    @Implementation
    protected static int requestSong(ZegoCopyrightedMusicRequestConfig requestConfig) {
        return request("song", (id, r) -> ZegoCopyrightedMusicJniCallback.onRequestSongCallback(id, 0, r));
    }

    @Implementation
    protected static int requestAccompaniment(ZegoCopyrightedMusicRequestConfig requestConfig) {
        return request("accompaniment", (id, r) -> ZegoCopyrightedMusicJniCallback.onRequestAccompanimentCallback(id, 0, r));
    }

    @Implementation
    protected static int requestAccompanimentClip(ZegoCopyrightedMusicRequestConfig requestConfig) {
        return request("clip", (id, r) -> ZegoCopyrightedMusicJniCallback.onRequestAccompanimentClipCallback(id, 0, r));
    }

    @Implementation
    protected static int getMusicByToken(String resourceID) {
        return request("token " + resourceID, (id, r) -> ZegoCopyrightedMusicJniCallback.onGetMusicByTokenCallback(id, 0, r));
    }

    @Implementation
    protected static int requestResource(ZegoCopyrightedMusicRequestConfig requestConfig, int resourceType) {
        return request("resource " + resourceType, (id, r) -> ZegoCopyrightedMusicJniCallback.onRequestResourceCallback(id, 0, r));
    }

    @Implementation
    protected static int requestResource(ZegoCopyrightedMusicRequestConfigV2 requestConfig) {
        return request("resource v2", (id, r) -> ZegoCopyrightedMusicJniCallback.onRequestResourceCallback(id, 0, r));
    }

    @Implementation
    protected static int getSharedResource(ZegoCopyrightedMusicGetSharedConfig getSharedConfig, int resourceType) {
        return request("shared " + resourceType, (id, r) -> ZegoCopyrightedMusicJniCallback.onGetSharedResourceCallback(id, 0, r));
    }

    @Implementation
    protected static int getSharedResource(ZegoCopyrightedMusicGetSharedConfigV2 config) {
        return request("shared v2", (id, r) -> ZegoCopyrightedMusicJniCallback.onGetSharedResourceCallback(id, 0, r));
    }

    @Implementation
    protected static int download(String resourceID) {
        return request("download " + resourceID, (id, r) -> ZegoCopyrightedMusicJniCallback.onDownloadCallback(id, 0));
    }

    @Implementation
    protected static void cancelDownload(String resourceID) {
        calls.add("cancel " + resourceID);
    }

    @Implementation
    protected static boolean queryCache(String resourceID, int type) {
        calls.add("query " + resourceID + " " + type);
        return cached;
    }

    @Implementation
    protected static boolean queryCache(String resourceID, int type, int vendorID) {
        calls.add("query " + resourceID + " " + type + " " + vendorID);
        return cached;
    }

    @Implementation
    protected static boolean queryCache(ZegoCopyrightedMusicQueryCacheConfig config) {
        calls.add("query config");
        return cached;
    }

    @Implementation
    protected static boolean queryCache(ZegoCopyrightedMusicQueryCacheConfigV2 config) {
        calls.add("query v2");
        return cached;
    }

    @Implementation
    protected static long getDuration(String resourceID) {
        return duration;
    }

    @Implementation
    protected static void setScoringLevel(int level) {
        calls.add("level " + level);
    }

    @Implementation
    protected static int startScore(String resourceID, int standardPitch) {
        calls.add("start " + resourceID + " " + standardPitch);
        return 0;
    }

    @Implementation
    protected static int pauseScore(String resourceID) {
        calls.add("pause " + resourceID);
        return 0;
    }

    @Implementation
    protected static int resumeScore(String resourceID) {
        calls.add("resume " + resourceID);
        return 0;
    }

    @Implementation
    protected static int stopScore(String resourceID) {
        calls.add("stop " + resourceID);
        return 0;
    }

    @Implementation
    protected static int resetScore(String resourceID) {
        calls.add("reset " + resourceID);
        return 0;
    }

    @Implementation
    protected static int getPreviousScore(String resourceID) {
        return previousScore;
    }

    @Implementation
    protected static int getAverageScore(String resourceID) {
        return averageScore;
    }

    @Implementation
    protected static int getTotalScore(String resourceID) {
        return totalScore;
    }

    @Implementation
    protected static int getFullScore(String resourceID) {
        return fullScore;
    }

    @Implementation
    protected static int getStandardPitch(String resourceID) {
        return request("pitch " + resourceID, (id, r) -> ZegoCopyrightedMusicJniCallback.onGetStandardPitchCallback(id, 0, r));
    }

    @Implementation
    protected static int getCurrentPitch(String resourceID) {
        return currentPitch;
    }
}
