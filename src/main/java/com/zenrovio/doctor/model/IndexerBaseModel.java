package com.zenrovio.doctor.model;

import java.io.Serializable;

public class IndexerBaseModel implements Serializable {

    protected char letter;

    public char getLetter() {
        return letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }
}
