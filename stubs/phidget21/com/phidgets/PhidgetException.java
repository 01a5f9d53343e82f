/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 */
package com.phidgets;

public class PhidgetException extends Exception {

	private static final long serialVersionUID = 1L;

	public PhidgetException(String message) {
		super(message);
	}
}
