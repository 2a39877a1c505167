/*
 * Drives screen capture through one factory held in static state. setVideoCaptureFactory creates
 * it on first use and installs it on a channel, which becomes the channel for resolution reports.
 * startCapture binds this instance as handler plus its MediaProjection to the factory, stopCapture
 * unbinds both, and updateVideoConfig forwards only changed crop and orientation before starting
 * or stopping to match its flag. destroyCapture detaches the factory from every recorded channel
 * and resets the shared state.
 */
package im.zego.internal.screencapture;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureHandler;

import java.util.ArrayList;
import java.util.List;

public class ZegoScreenCapture implements ZegoScreenCaptureHandler {
    /**
     * Native handle shared by all instances; it is passed back to native code on low-memory
     * events.
     */
    private static long mThis = 0;
    private static ZegoScreenCaptureFactory factory;
    /**
     * Every channel the factory was installed on, in call order; a channel set twice appears
     * twice.
     */
    private static List<Integer> factoryChannels = new ArrayList<>();
    /**
     * Stays -1 until setVideoCaptureFactory runs; resolution changes are reported only for this
     * channel.
     */
    private static int publishChannel = -1;

    private MediaProjection mediaProjection;
    private ComponentCallbacks componentCallbacks;
    private boolean capturing;
    private Rect cropRect;
    /**
     * Starts at -1 so the first updateVideoConfig call forwards its orientation, even 0.
     */
    private int captureOrientation = -1;

    private Context context;

    public ZegoScreenCapture(Context context, MediaProjection mediaProjection) {
        this.context = context;
        this.mediaProjection = mediaProjection;
    }

    public static long getThis() {
        return mThis;
    }

    public static void destroyCapture() {
        for(Integer channel : factoryChannels){
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, channel);
        }
        if (factory != null) {
            factory.release();
            factory = null;
        }
        factoryChannels.clear();
        publishChannel = -1;
    }

    private boolean initCapture() {
        // Registered on the context so low-memory events reach native code with the handle from
        // getThis; stopCapture unregisters it.
        componentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {}
            @Override
            public void onLowMemory() {
                // 9: low memory exception reason
                ZegoScreenCaptureManager.OnScreenCaptureExceptionOccurredNative(ZegoScreenCapture.getThis(), 9);
            }
        };
        context.registerComponentCallbacks(componentCallbacks);
        return true;
    }

    public static void setVideoCaptureFactory(Context context, int channel) {
        // Created once and reused, so channels 0 then 1 share one factory and publishChannel ends
        // as 1.
        if (factory == null) {
            factory = new ZegoScreenCaptureFactory(context);
        }
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory, channel);
        publishChannel = channel;
        factoryChannels.add(channel);
    }

    private static native void setCaptureResolution(int width, int height, int channel);

    public void setThis(long obj) {
        mThis = obj;
    }

    public boolean IsCapturing() {
        return capturing;
    }

    public boolean startCapture() {
        // Without a factory nothing is bound and false is returned, so setVideoCaptureFactory must
        // run first.
        if (factory != null) {
            if (!initCapture()) {
                return false;
            }
            factory.setScreenCaptureHandler(this);
            factory.setMediaProjection(mediaProjection);
            capturing = true;
            return true;
        }
        return false;
    }

    public void stopCapture() {
        capturing = false;
        if (factory != null) {
            factory.setScreenCaptureHandler(null);
            factory.setMediaProjection(null);
        }
        // Lets stopCapture run again, or before startCapture, without unregistering twice.
        if (componentCallbacks != null) {
            context.unregisterComponentCallbacks(componentCallbacks);
            componentCallbacks = null;
        }
    }

    @Override
    public void onScreenCaptureResolutionChanged(int width, int height) {
        setCaptureResolution(width, height, publishChannel);
    }

    /**
     * 更新推流配置
     *
     * @param isCaptureVideo   是否进行视频采集
     * @param cropRect         视频裁剪区域
     * @param captureOrientation            视频采集方向
     */
    public void updateVideoConfig(boolean isCaptureVideo, Rect cropRect, int captureOrientation) {
       if(factory != null) {
           // A null stored rect always forwards the new one; equals then skips identical crops.
           if (this.cropRect == null || !this.cropRect.equals(cropRect)) {
               this.cropRect = cropRect;
               factory.setScreenCaptureCropRect(cropRect);
           }
           if (this.captureOrientation != captureOrientation) {
               this.captureOrientation = captureOrientation;
               factory.setScreenCaptureOrientation(captureOrientation);
           }
       }
       // Only a change acts: true while capturing, or false while stopped, does nothing.
       if(isCaptureVideo && !capturing){
           startCapture();
       } else if(!isCaptureVideo && capturing) {
           stopCapture();
       }
    }
}
