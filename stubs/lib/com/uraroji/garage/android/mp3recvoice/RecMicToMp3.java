// Stand-in for uraroji's RecMicToMp3: a microphone that records silence. start() creates the MP3 file at its path,
// stop() writes silent MPEG-2.5 Layer III frames for the time recorded and closes it; both report to the Handler.
package com.uraroji.garage.android.mp3recvoice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecMicToMp3 {
    private static final int MSG_REC_STARTED = 0;
    private static final int MSG_REC_STOPPED = 1;
    private static final int MSG_ERROR_CREATE_FILE = 3;
    private static final int MSG_ERROR_WRITE_FILE = 7;
    private static final int MSG_ERROR_NO_RECORD_PERMISSION = 10;

    /** One frame: 8 kbit/s, 8000 Hz, mono, 576 samples = 72 ms in 72 bytes (header, zero side info = silence). */
    private static final int FRAME_MS = 72;
    private static final byte[] FRAME = new byte[72];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xE3;
        FRAME[2] = (byte) 0x18;
        FRAME[3] = (byte) 0xC4;
    }

    private String mFilePath;
    private final Context context;
    private Handler mHandler;
    private FileOutputStream out;
    private long startedAt;

    public RecMicToMp3(String filePath, int sampleRate, Context context) {
        // The sampleRate argument is ignored and frames stay at 8000 Hz, whereas the library
        // records and encodes at the rate given.
        this.mFilePath = filePath;
        this.context = context;
    }

    public void setHandle(Handler handler) {
        this.mHandler = handler;
    }

    public void setmFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public synchronized boolean isRecording() {
        return out != null;
    }

    public synchronized void start() {
        if (out != null) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            report(MSG_ERROR_NO_RECORD_PERMISSION);
            return;
        }
        try {
            File file = new File(mFilePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(FRAME);
        } catch (IOException e) {
            out = null;
            report(MSG_ERROR_CREATE_FILE);
            return;
        }
        startedAt = System.currentTimeMillis();
        report(MSG_REC_STARTED);
    }

    public synchronized void stop() {
        if (out == null) {
            return;
        }
        try {
            for (long t = System.currentTimeMillis() - startedAt; t > FRAME_MS; t -= FRAME_MS) {
                out.write(FRAME);
            }
            out.close();
        } catch (IOException e) {
            report(MSG_ERROR_WRITE_FILE);
        }
        out = null;
        report(MSG_REC_STOPPED);
    }

    private void report(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }
}
