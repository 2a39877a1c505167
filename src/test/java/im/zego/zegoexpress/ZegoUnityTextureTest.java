package im.zego.zegoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZegoUnityTextureTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void drawAndDestroy(ZegoUnityTexture2D t) {
        boolean es3 = t.glVersion == 1;
        assertNotEquals(0, t.getTextureID());
        assertNotEquals(0, t.program);
        assertEquals(es3, t.vertexShaderSource.startsWith("#version 300 es"));
        assertEquals(es3, t.fragmentShaderSource.startsWith("#version 300 es"));
        assertTrue(t.positionBuffer.isDirect() && t.textureCoordBuffer.isDirect());
        assertTrue(t.indexBuffer.isDirect());
        if (es3) {
            t.drawES3(new float[16]);
        } else {
            t.draw(new float[16]);
        }
        t.destory();
        assertEquals(0, t.getTextureID());
    }

    @Test
    public void oesTexturesAreBuiltDrawnAndDestroyed() {
        drawAndDestroy(new ZegoUnityTextureOES(app, 640, 360, 0));
        drawAndDestroy(new ZegoUnityTextureOES(app, 640, 360, 1));
    }

    @Test
    public void plainTexturesAreBuiltDrawnAndDestroyed() {
        drawAndDestroy(new ZegoUnityTexture2D(app, 640, 360, 0));
        drawAndDestroy(new ZegoUnityTexture2D(app, 640, 360, 1));
    }
}
