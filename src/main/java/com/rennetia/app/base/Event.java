/*
 * Message posted on the EventBus: a type plus optional data. Events sent to a BaseActivity need a
 * type, since its switch on a null type throws NullPointerException.
 */
package com.rennetia.app.base;

public class Event {

	private EventType	type;

	private Object		data;

	public Event() {

	}

	public Event(EventType type) {
		this.type = type;
	}

	public Event(EventType type, Object data) {
		this.type = type;
		this.data = data;
	}

	public EventType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

}
