/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 * It links to a board over TCP instead of USB; see README.md.
 */
package com.phidgets;

public class Phidget {

	public static String getLibraryVersion() {
		return "Phidget21 stand-in (TCP)";
	}
}
