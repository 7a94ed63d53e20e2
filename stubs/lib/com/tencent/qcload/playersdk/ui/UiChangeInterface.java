// Stand-in for the qcload player SDK: told when the player's full-screen toggle is pressed.
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {
    void OnChange();
}
