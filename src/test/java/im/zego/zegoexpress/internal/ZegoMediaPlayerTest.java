package im.zego.zegoexpress.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoMediaPlayerTest {

    @After
    public void tearDown() {
        ZegoMediaPlayerInternalImpl.destroyAllMediaPlayer();
    }

    @Test
    public void loadedResourceIsAnsweredOnTheMainLooper() {
        ZegoMediaPlayer player = ZegoMediaPlayerInternalImpl.createMediaPlayer();
        assertNotNull(player);
        final List<Integer> results = new ArrayList<>();
        player.loadResource("/sdcard/song.mp3", errorCode -> results.add(errorCode));
        assertEquals(0, results.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(0, (int) results.get(0));
    }
}
