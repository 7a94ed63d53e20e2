package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Reply of the daily sign-in. The app only checks that the call succeeded, so no field is read.
 */
public class DailySignModel implements Serializable {
}
