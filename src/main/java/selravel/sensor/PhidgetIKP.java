/*
 * Wraps one InterfaceKitPhidget created in the constructor. A caller registers listeners, opens
 * the kit with one of the waitForAttachment overloads, and releases it with close. The remote
 * overload opens by serial number, address, port and password, while the local one opens any kit.
 * Each open or close step that throws PhidgetException is logged and reported as -1, with 0 for
 * success. Two helpers pull a sensor index and value out of event text.
 */
package selravel.sensor;

import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;
import com.phidgets.PhidgetException;
import com.phidgets.event.AttachListener;
import com.phidgets.event.DetachListener;
import com.phidgets.event.ErrorListener;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.SensorChangeListener;

import java.util.logging.Level;

import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

public class PhidgetIKP {
	private SelravelLogger logger;
	/**
	 * Stays null if creation fails in the constructor; the add*Listener methods test for that.
	 */
	private InterfaceKitPhidget ikp = null; 
	
	/**
	 * A creation failure is logged, not thrown, so the object is still built.
	 */
	public PhidgetIKP(SelravelInfo rm) {
		logger = rm.getSelravelLogger();
		logger.log(Level.INFO,
				"Load Phidget library:" + Phidget.getLibraryVersion());
		try {
			ikp = new InterfaceKitPhidget();
		} catch (PhidgetException e) {
			logger.log(Level.SEVERE, e.toString());
		}
	}
	
	/**
	 * Takes the connection details from a PhidgetInfo, whose unset fields default to serial 0,
	 * empty address and port 0.
	 */
	public int waitForAttachment(PhidgetInfo phinfo, int timeout) {
		return waitForAttachment(phinfo.getSerialNum(),
			phinfo.getIpAddr(),
			phinfo.getPortNum(),
			phinfo.getPasswd(),
			timeout);
	}
	
	/**
	 * Both the open and the wait must succeed before the success log and 0; an exception from
	 * either returns -1.
	 */
	public int waitForAttachment(int serialNum, String ipAddr, int portNum, String password, int timeout) {
		try {
			ikp.open(serialNum,ipAddr,portNum,password);
			ikp.waitForAttachment(timeout);
			logger.log(Level.INFO,
					"Remote Phidget InterfaceKit opend (" + serialNum + ") " + 
					ipAddr + ":" + portNum);
		} catch (PhidgetException e) {
			logger.log(Level.SEVERE, e.toString());
			return -1;
		}
		return 0;
	}
	
	/**
	 * Local variant: openAny attaches whichever kit is found, with no serial or address.
	 */
	public int waitForAttachment(int timeout) {
		try {
			ikp.openAny();
			ikp.waitForAttachment(timeout);
			logger.log(Level.INFO,
					"Local Phidget InterfaceKit opened");
		} catch (PhidgetException e) {
			logger.log(Level.SEVERE, e.toString());
			return -1;
		}
		return 0;
	}
	
	public int close() {
		try {
			ikp.close();
			logger.log(Level.INFO, "Phidget InterfaceKit closed");
		} catch (PhidgetException e) {
			logger.log(Level.SEVERE, e.toString());
			return -1;
		}
		return 0;
	}
	
	/**
	 * Listeners go straight onto the wrapped kit; with no kit the call does nothing.
	 */
	public void addAttachListener(AttachListener al) {
		if (ikp!=null)
			ikp.addAttachListener(al);
	}
	
	public void addDetachListener(DetachListener dl) {
		if (ikp!=null)
			ikp.addDetachListener(dl);
	}
	
	public void addErrorListener(ErrorListener el) {
		if (ikp!=null)
			ikp.addErrorListener(el);
	}
	
	public void addInputChangeListener(InputChangeListener icl) {
		if (ikp!=null)
			ikp.addInputChangeListener(icl);
	}
	
	public void addOutputChangeListener(OutputChangeListener ocl) {
		if (ikp!=null)
			ikp.addOutputChangeListener(ocl);
	}
	
	public void addSensorChangeListener(SensorChangeListener scl) {
		if (ikp!=null)
			ikp.addSensorChangeListener(scl);
	}
	
	/**
	 * Skips to the first space after "sensor" and parses up to the next space; for "x sensor 3 =
	 * 512" that gives s=8, e=10, and "3". A missing trailing space makes e -1 and substring
	 * throws.
	 */
	public int getSensorIndex(String causeStr) {
		int s  = causeStr.indexOf("sensor");
		s = causeStr.indexOf(" ", s);
		int e = causeStr.indexOf(" ", s+1);
		return Integer.parseInt(causeStr.substring(s+1, e));
	}

	/**
	 * Parses everything after the last space; "x sensor 3 = 512" gives 512, and a string with no
	 * space is parsed whole.
	 */
	public int getSensorValue(String sensorStr) {
		int s  = sensorStr.lastIndexOf(" ");
		int e = sensorStr.length();
		return Integer.parseInt(sensorStr.substring(s+1, e));
	}
}
