/*
 * Holds screen-capture settings as public mutable fields whose defaults are video and audio
 * capture off, volume 100, a 16000 sample rate, two channels, an empty crop rect and orientation
 * 0.
 */
package im.zego.internal.screencapture;

import android.graphics.Rect;

/**
 * 屏幕采集配置
 */
public class ZegoScreenCaptureInnerConfig {

    /**
     * 是否进行视频采集
     */
    public boolean captureVideo = false;

    /**
     * 是否进行音频采集
     */
    public boolean captureAudio = false;

    /**
     * 音量
     */
    public int applicationVolume = 100;

    /**
     * 采集到音频数据的采样率
     */
    public int sampleRate = 16000;

    /**
     * 采集到音频数据的通道数
     */
    public int channel = 2;

    /**
     * 视频裁剪区域
     */
    public Rect cropRect = new Rect(0,0,0,0);

    /**
     * 视频采集方向
     * */
    public int captureOrientation = 0;

    public ZegoScreenCaptureInnerConfig() {
    }
}
