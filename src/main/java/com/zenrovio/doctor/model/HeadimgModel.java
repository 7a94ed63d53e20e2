package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Reply of editPostHeadImg. The app only checks that the upload succeeded, so no field is read.
 */
public class HeadimgModel implements Serializable {
}
