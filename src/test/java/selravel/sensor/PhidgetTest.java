/*
 * Tests two sensor classes on their own. PhidgetIKP must read the sensor index and value back out
 * of the toString text of a SensorChangeEvent. PhidgetInfo must accept port 3 but refuse port 8,
 * both in the joystick setters and for stored sensor values.
 */
package selravel.sensor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.phidgets.InterfaceKitPhidget;
import com.phidgets.event.SensorChangeEvent;

import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

/**
 * PhidgetIKP's reading of a sensor change, and PhidgetInfo's I/O port rules.
 */
class PhidgetTest {

	@Test
	void sensorIndexAndValueAreReadFromTheEventText() throws Exception {
		SelravelInfo info = new SelravelInfo();
		SelravelLogger logger = new SelravelLogger(info);
		logger.setLogLevel(2);
		info.setSelravelLogger(logger);
		PhidgetIKP ikp = new PhidgetIKP(info);
		String text = new SensorChangeEvent(new InterfaceKitPhidget(), 7, 1000).toString();

		assertEquals(7, ikp.getSensorIndex(text));
		assertEquals(1000, ikp.getSensorValue(text));
	}

	@Test
	void eachPortIsCheckedOnItsOwnWithoutASliderPort() {
		PhidgetInfo p = new PhidgetInfo(PhidgetDef.DEST_LOCAL);
		p.setJoyXIO(3);
		p.setJoyYIO(8);
		// Port 8 is refused: the joystick Y getter gives -1, and the value stored for port 8 reads
		// 0.
		p.saveSValue(3, 42);
		p.saveSValue(8, 1);

		assertEquals(3, p.getJoyXIO());
		assertEquals(-1, p.getJoyYIO());
		assertEquals(42, p.getSValue(3));
		assertEquals(0, p.getSValue(8));
	}
}
