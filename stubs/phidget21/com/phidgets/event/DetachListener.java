/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 */
package com.phidgets.event;

public interface DetachListener {

	void detached(DetachEvent event);
}
