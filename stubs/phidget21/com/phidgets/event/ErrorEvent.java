/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 * The stand-in board has sensors only, so this event is never fired.
 */
package com.phidgets.event;

public class ErrorEvent {
}
