/*
 * Carries a single praise count in a public int field, read and written directly and 0 until
 * assigned.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class GoodNumModel implements Serializable {
	public int praisecount;
}
