/*
 * Robolectric tests that ZegoUnityTextureOES and ZegoUnityTexture2D, on both GL versions, build a
 * texture, a program, version-matched shaders and direct buffers, draw once and free the texture.
 * IndexGLES20 and IndexGLES30 keep just enough GL state (names, the bound VAO, each VAO's element
 * buffer and each buffer's size) to record where every glDrawElements call reads its indices. The
 * expected strings show that only the OES texture on ES 3 draws from an element buffer; the other
 * three cases pass client-side indices with no VAO bound.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ZegoUnityTextureTest.IndexGLES20.class, ZegoUnityTextureTest.IndexGLES30.class})
public class ZegoUnityTextureTest {
    /** Keeps the VAO and element buffer state that decides where glDrawElements reads indices. */
    @Implements(GLES20.class)
    public static class IndexGLES20 extends ShadowGLES20 {
        /**
         * One counter names both buffers and VAOs, starting at 1, so no name is 0 and none
         * repeats.
         */
        static int names;
        static int boundVao;
        static final Map<Integer, Integer> elementBufferOfVao = new HashMap<>();
        static final Map<Integer, Integer> bytesOfBuffer = new HashMap<>();
        static final List<String> draws = new ArrayList<>();

        @Implementation
        protected static void glGenBuffers(int n, int[] buffers, int offset) {
            buffers[offset] = ++names;
        }

        @Implementation
        protected static void glBindBuffer(int target, int buffer) {
            // As in GL, the element buffer binding belongs to the bound VAO, so it is stored per
            // VAO, with key 0 holding the state when no VAO is bound.
            if (target == GLES20.GL_ELEMENT_ARRAY_BUFFER) elementBufferOfVao.put(boundVao, buffer);
        }

        @Implementation
        protected static void glBufferData(int target, int size, Buffer data, int usage) {
            bytesOfBuffer.put(elementBufferOfVao.get(boundVao), size);
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
            // GL ES 3 does not allow client-side indices while a VAO is bound, so that case gets
            // its own string, which no test expects.
            draws.add(boundVao == 0 ? count + " client indices" : "client indices with a VAO bound");
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, int offset) {
            // The offset form reads from the bound element buffer: 6 two-byte indices take 12
            // bytes.
            draws.add(count + " indices from " + bytesOfBuffer.get(elementBufferOfVao.get(boundVao)) + " bytes");
        }
    }

    @Implements(GLES30.class)
    public static class IndexGLES30 {
        @Implementation
        protected static void glGenVertexArrays(int n, int[] arrays, int offset) {
            arrays[offset] = ++IndexGLES20.names;
        }

        @Implementation
        protected static void glBindVertexArray(int array) {
            IndexGLES20.boundVao = array;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    private void drawAndDestroy(ZegoUnityTexture2D t, String draw) {
        // glVersion 1 is the ES 3 path, and only then must both shaders begin with #version 300
        // es.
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
        // The oldest recorded draw must match; draws is static and shared by both tests.
        assertEquals(draw, IndexGLES20.draws.remove(0));
        t.destory();
        assertEquals(0, t.getTextureID());
    }

    @Test
    public void oesTexturesAreBuiltDrawnAndDestroyed() {
        drawAndDestroy(new ZegoUnityTextureOES(app, 640, 360, 0), "6 client indices");
        drawAndDestroy(new ZegoUnityTextureOES(app, 640, 360, 1), "6 indices from 12 bytes");
    }

    @Test
    public void plainTexturesAreBuiltDrawnAndDestroyed() {
        drawAndDestroy(new ZegoUnityTexture2D(app, 640, 360, 0), "6 client indices");
        // Unlike OES, the plain texture on ES 3 still passes client-side indices.
        drawAndDestroy(new ZegoUnityTexture2D(app, 640, 360, 1), "6 client indices");
    }
}
