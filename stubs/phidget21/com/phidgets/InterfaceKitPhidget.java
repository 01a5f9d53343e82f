/*
 * Stand-in for the Phidget21 Java library (not served by any registry), written for Roboministrator.
 * The real library drives a USB InterfaceKit through a native library; this one links to a board
 * over TCP: a remote board at ip:port, the local board on this machine's loopback at port 5001
 * (stubs/PhidgetBoard.java stands in for both). Each line "INDEX VALUE" that the board sends is a
 * sensor change.
 */
package com.phidgets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.phidgets.event.AttachEvent;
import com.phidgets.event.AttachListener;
import com.phidgets.event.DetachEvent;
import com.phidgets.event.DetachListener;
import com.phidgets.event.ErrorListener;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

public class InterfaceKitPhidget extends Phidget {
	public static final int LOCAL_PORT = 5001;

	private List<AttachListener> attachListeners = new CopyOnWriteArrayList<AttachListener>();
	private List<DetachListener> detachListeners = new CopyOnWriteArrayList<DetachListener>();
	private List<SensorChangeListener> sensorListeners = new CopyOnWriteArrayList<SensorChangeListener>();
	private Socket socket;
	private boolean attached = false;
	private String address = "";

	public InterfaceKitPhidget() throws PhidgetException {
	}

	/**
	 * Opens a remote board. Like the real library it returns at once; the link is made in the
	 * background and waitForAttachment tells whether it came.
	 */
	public void open(int serial, String ipAddr, int port, String password) throws PhidgetException {
		link(new InetSocketAddress(ipAddr, port));
	}

	/**
	 * Opens the board attached to this machine.
	 */
	public void openAny() throws PhidgetException {
		link(new InetSocketAddress(InetAddress.getLoopbackAddress(), LOCAL_PORT));
	}

	public synchronized void waitForAttachment(int timeout) throws PhidgetException {
		long end = System.currentTimeMillis() + timeout;
		while (!attached && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		if (!attached) {
			throw new PhidgetException("No InterfaceKit attached at " + address + " within " + timeout + " ms");
		}
	}

	public void close() throws PhidgetException {
		Socket s;
		synchronized (this) {
			s = socket;
			socket = null;
			attached = false;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				throw new PhidgetException(e.toString());
			}
		}
	}

	public void addAttachListener(AttachListener l) {
		attachListeners.add(l);
	}

	public void addDetachListener(DetachListener l) {
		detachListeners.add(l);
	}

	/** The link reports no errors of its own: a broken link is a detach. */
	public void addErrorListener(ErrorListener l) {
	}

	/** The stand-in board has no digital inputs. */
	public void addInputChangeListener(InputChangeListener l) {
	}

	/** The stand-in board has no digital outputs. */
	public void addOutputChangeListener(OutputChangeListener l) {
	}

	public void addSensorChangeListener(SensorChangeListener l) {
		sensorListeners.add(l);
	}

	public String toString() {
		return "InterfaceKit (" + address + ")";
	}

	private void link(final InetSocketAddress board) throws PhidgetException {
		close();
		final Socket s = new Socket();
		synchronized (this) {
			socket = s;
			address = board.getHostString() + ":" + board.getPort();
		}
		Thread reader = new Thread("InterfaceKit " + address) {
			public void run() {
				try {
					s.connect(board);
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					if (!attach(s)) {
						return;
					}
					try {
						String line;
						while ((line = in.readLine()) != null) {
							sensorLine(line);
						}
					} finally {
						detach(s);
					}
				} catch (IOException e) {
					// the link ended or never came
				}
			}
		};
		// The program may end while a board is linked.
		reader.setDaemon(true);
		reader.start();
	}

	private boolean attach(Socket s) {
		synchronized (this) {
			// closed while it was linking
			if (socket != s) {
				return false;
			}
			attached = true;
			notifyAll();
		}
		for (AttachListener l : attachListeners) {
			l.attached(new AttachEvent(this));
		}
		return true;
	}

	private void sensorLine(String line) {
		String[] f = line.trim().split("\\s+");
		try {
			SensorChangeEvent event = new SensorChangeEvent(this, Integer.parseInt(f[0]), Integer.parseInt(f[1]));
			for (SensorChangeListener l : sensorListeners) {
				l.sensorChanged(event);
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			// not a sensor line
		}
	}

	private void detach(Socket s) throws IOException {
		synchronized (this) {
			if (socket == s) {
				attached = false;
			}
		}
		s.close();
		for (DetachListener l : detachListeners) {
			l.detached(new DetachEvent(this));
		}
	}
}
