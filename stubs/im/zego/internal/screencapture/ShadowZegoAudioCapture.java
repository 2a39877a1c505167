package im.zego.internal.screencapture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's audio source: a Robolectric shadow of the native of
 * ZegoAudioCapture. It keeps a copy of every PCM buffer it is handed, with its audio source index,
 * sample rate and channel count.
 */
@Implements(ZegoAudioCapture.class)
public class ShadowZegoAudioCapture {

    /** One PCM buffer as the engine received it. */
    public static final class Pcm {
        public final int index;
        public final short[] samples;
        public final int sampleRate;
        public final int channels;

        Pcm(int index, short[] samples, int sampleRate, int channels) {
            this.index = index;
            this.samples = samples;
            this.sampleRate = sampleRate;
            this.channels = channels;
        }
    }

    public static final List<Pcm> buffers = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onAudioCaptureData(int audioSourceIndex, ByteBuffer data, int dataLength,
                                             int sampleRate, int channels) {
        ShortBuffer pcm = data.duplicate().order(ByteOrder.nativeOrder()).asShortBuffer();
        short[] samples = new short[dataLength / Short.BYTES];
        pcm.get(samples);
        buffers.add(new Pcm(audioSourceIndex, samples, sampleRate, channels));
    }
}
