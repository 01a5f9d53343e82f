/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 */
package com.phidgets.event;

public interface AttachListener {

	void attached(AttachEvent event);
}
