package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Reply of getUserinfoByMobile. No field is read by the app.
 */
public class DoctorinfoModel implements Serializable {
}
