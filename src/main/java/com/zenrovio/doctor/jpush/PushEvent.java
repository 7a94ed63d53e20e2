package com.zenrovio.doctor.jpush;

/**
 * Outcome of a JPush tag or alias operation: its sequence, whether it succeeded, and its data.
 */
public class PushEvent {
	private int sequence;
	private boolean success;
	private Object data;

	public PushEvent(int sequence, boolean success) {
		this.sequence = sequence;
		this.success = success;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
