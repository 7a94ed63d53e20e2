package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Reply of setPayType. The app only checks that the call succeeded, so no field is read.
 */
public class BindStatusModel implements Serializable {
}
