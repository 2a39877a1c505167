/*
 * Drains the OpenGL ES error queue after a GL step and logs every pending error in hex, tagged
 * with the caller's operation name. Nothing is thrown.
 */
package im.zego.zegoexpress;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

/**
 * GL error checks for the Unity textures. They only log, because they run inside the host's
 * render callback.
 */
public class ZegoUnityUtils {
    private static final String TAG = "ZegoUnityUtils";

    public static void checkGlError(String op) {
        int error;
        // glGetError returns one queued flag per call, so the loop reads until GL_NO_ERROR; 1282
        // logs as "op: glError 0x502".
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void checkGlErrorES3(String op) {
        int error;
        while ((error = GLES30.glGetError()) != GLES30.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
