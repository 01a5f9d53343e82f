/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 */
package com.phidgets.event;

import com.phidgets.Phidget;

public class SensorChangeEvent {
	private Phidget source;
	private int index;
	private int value;

	public SensorChangeEvent(Phidget source, int index, int value) {
		this.source = source;
		this.index = index;
		this.value = value;
	}

	public String toString() {
		return source + " sensor " + index + " changed to " + value;
	}
}
