/*
 * Drives one short session against the engine inside a Robolectric test and prints the result of
 * each callback. The engine is created and the room joined first, then a media player, a range
 * scene and a real-time sequential data manager are set up, each reporting through its own
 * callback. Idling the main looper runs whatever the calls queued on it, so those prints appear
 * before teardown. The manager is destroyed before the engine, and the engine goes last.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.entity.ZegoSceneParam;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;
import im.zego.zegoexpress.internal.ZegoMediaPlayerInternalImpl;
import im.zego.zegoexpress.internal.ZegoRangeSceneInternalImpl;
import im.zego.zegoexpress.internal.ZegoRealTimeSequentialDataManagerInternalImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's part, run under Robolectric with the engine stand-in in stubs/: it prints one line per
 * callback it receives. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSdkExample {

    @Test
    public void run() {
        // Robolectric supplies the Application, which serves as the context the engine is created
        // with.
        Application app = RuntimeEnvironment.getApplication();
        ZegoExpressEngineInternalImpl.createEngine(app, new IZegoEventHandler() {
        });

        ZegoUser user = new ZegoUser();
        user.userID = "user1";
        user.userName = "User 1";
        // The room ID given here is the same one the sequential data manager is created for below.
        ZegoExpressEngineInternalImpl.loginRoom("room1", user,
                (errorCode, extendedData) -> System.out.println("room login: error " + errorCode + ", " + extendedData));

        ZegoMediaPlayer player = ZegoMediaPlayerInternalImpl.createMediaPlayer();
        // The player is started inside the load callback, so start runs only after the load result
        // arrives, and it runs whatever the error code is.
        player.loadResource("/sdcard/music.mp3", errorCode -> {
            System.out.println("media player load: error " + errorCode);
            player.start();
            // The state is read right after start and printed as it stands at that moment.
            System.out.println("media player state: " + player.getCurrentState());
        });

        ZegoRangeScene scene = ZegoRangeSceneInternalImpl.createRangeScene();
        scene.loginScene(new ZegoSceneParam(),
                (errorCode, config) -> System.out.println("range scene login: error " + errorCode));

        ZegoRealTimeSequentialDataManager manager =
                ZegoRealTimeSequentialDataManagerInternalImpl.createRealTimeSequentialDataManager("room1");
        // Broadcasting starts on the same channel that the data is sent on next.
        manager.startBroadcasting("channel1");
        manager.sendRealTimeSequentialData("hello".getBytes(), "channel1",
                errorCode -> System.out.println("sequential data sent: error " + errorCode));
        // Runs everything queued on the main looper so far, which lets callbacks delivered through
        // it print before teardown.
        shadowOf(Looper.getMainLooper()).idle();

        ZegoRealTimeSequentialDataManagerInternalImpl.destroyRealTimeSequentialDataManager(manager);
        ZegoExpressEngineInternalImpl.destroyEngine(() -> System.out.println("engine destroyed"));
        // A second idle lets the destroy callback run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
