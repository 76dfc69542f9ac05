/*
 * Stand-in for the MP3 recorder com.czt.mp3recorder.MP3Recorder (AndroidMP3Recorder), which no registry serves:
 * records the microphone (AudioRecord, 16-bit mono PCM) on a thread of its own and encodes what it hears into the
 * given MP3 file with the served pure-Java LAME port (de.sciss:jump3r; its source format is a Java Sound
 * AudioFormat, which the JVM that runs this build has). Only the members the app calls: the constructor, start
 * and stop.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64;

    private final File file;
    private volatile boolean recording;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /**
     * Opens the microphone and the file, then records until stop. The file's folder is made when it is missing: the
     * app's caller clears its whole recording folder just before it starts a recording there.
     */
    public synchronized void start() throws IOException {
        if (recording) {
            return;
        }
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        final LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        final int chunk = encoder.getPCMBufferSize();
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, chunk));
        final OutputStream out = new FileOutputStream(file);
        record.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                encode(record, encoder, out, chunk);
            }
        }, "MP3Recorder");
        thread.start();
    }

    /** Ends the recording; the file is complete when this returns. A recorder that is not recording does nothing. */
    public void stop() {
        Thread running;
        synchronized (this) {
            recording = false;
            running = thread;
            thread = null;
        }
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void encode(AudioRecord record, LameEncoder encoder, OutputStream out, int chunk) {
        byte[] pcm = new byte[chunk];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try {
            while (recording) {
                int read = record.read(pcm, 0, pcm.length);
                if (read > 0) {
                    int n = encoder.encodeBuffer(pcm, 0, read, mp3);
                    out.write(mp3, 0, n);
                } else if (read < 0) {
                    break;
                }
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            record.stop();
            record.release();
            encoder.close();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
