// Stand-in for the qcload player SDK: player state and error listener.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {
    void onStateChanged(int newState);

    void onError(Exception e);
}
