package com.minonia.hkidscan.ocr.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.minonia.YESUA.R;

/**
 * Plays the scan's step sound. Sound 1 is R.raw.op_success, the only one.
 */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private SoundPool soundPool;
    private int soundId;
    private int streamId;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Loads the sound once; later calls keep the loaded pool. */
    public void initSoundPool(Context context) {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        soundId = soundPool.load(context, R.raw.op_success, 1);
    }

    /** loop as SoundPool takes it: 0 plays once. */
    public void playSound(Context context, int sound, int loop) {
        initSoundPool(context);
        if (sound == 1) {
            streamId = soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
        }
    }

    /** Stops the sound and releases the pool; the next initSoundPool loads it again. */
    public void stopSound() {
        if (soundPool != null) {
            soundPool.stop(streamId);
            soundPool.release();
            soundPool = null;
        }
    }
}
