package com.zenrovio.doctor.utils.widget;

/**
 * Reports a key: the index of a tapped emoji (GridAdapter), or the new height of a
 * KeyboardLinearLayout when the soft keyboard opens or closes.
 */
public interface KeyListener {
    void keyClickedIndex(String index);
}
