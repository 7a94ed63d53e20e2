// Stand-in for the qcload player SDK: the player view. It keeps its state (no decoding); a tap on it is the
// full-screen toggle.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private PlayerListener listener;
    private UiChangeInterface fullScreenHandler;
    private boolean fullScreen;
    private int state = STATE_IDLE;

    public VideoRootFrame(Context context) {
        this(context, null);
    }

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler sees the state before the toggle, as with the SDK's full-screen button.
                if (fullScreenHandler != null) {
                    fullScreenHandler.OnChange();
                }
                fullScreen = !fullScreen;
            }
        });
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        this.fullScreenHandler = handler;
    }

    public void play(List<VideoInfo> list) {
        if (list == null || list.isEmpty() || list.get(0).url == null || list.get(0).url.length() == 0) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("no video url"));
            }
            return;
        }
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }
}
