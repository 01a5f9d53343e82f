/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 */
package com.phidgets.event;

import com.phidgets.Phidget;

public class AttachEvent {
	private Phidget source;

	public AttachEvent(Phidget source) {
		this.source = source;
	}

	public String toString() {
		return source + " attached";
	}
}
