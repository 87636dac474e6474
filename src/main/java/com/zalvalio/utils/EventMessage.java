package com.zalvalio.utils;

/**
 * EventBus message: a code and an optional text.
 */
public class EventMessage {
	public final int code;
	public final String message;

	public EventMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
