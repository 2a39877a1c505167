/*
 * Checks that ZegoJniUtil.showToast hands the toast to the main looper: nothing is shown until
 * that looper is idled, and then the latest toast carries the given text.
 */
package im.zego.zegoexpress.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZegoJniUtilTest {

    @Test
    public void toastIsShownOnTheMainLooper() {
        ZegoJniUtil.showToast(RuntimeEnvironment.getApplication(), "hello");
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
