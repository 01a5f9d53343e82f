package selravel.robot;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.logging.Level;

import selravel.util.SelravelDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

/**
 * This class handles the n.tansor information
 * It includes the name, address, port number, and the ability to connect and disconnect from the n.tansor
 *
 */
public class RobotInfo {
	// IP address format
	private String ipAddr;
	private String name;
	private Socket socket = null;
	private BufferedReader sockin;
	private BufferedWriter sockout;
	private SelravelLogger logger;
	/**
	 * Used unless the four-argument constructor overrides it.
	 */
	private int portnum = SelravelDef.NTPORT_NUM;

	/**
	 * Instantiates the properties for the n.tansor from a SelravelInfo
	 * @param info
	 * @param name
	 * @param ipAddr
	 */
	public RobotInfo(SelravelInfo info, String name, String ipAddr) {
		// The logger is read once here, so info must already hold it.
		this.logger = info.getSelravelLogger();
		this.name = name;
		this.ipAddr = ipAddr;
	}

	/**
	 * Instantiates the properties for the n.tansor with a given port number
	 * @param info
	 * @param name
	 * @param ipAddr
	 * @param portnum
	 */
	public RobotInfo(SelravelInfo info, String name, String ipAddr, int portnum) {
		this(info, name, ipAddr);
		this.portnum = portnum;
	}

	/**
	 * Getter for n.tansor name
	 * @return name of n.tansor robot
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Getter for n.tansor address
	 * @return address of n.tansor robot
	 */
	public String getAddr() {
		return ipAddr;
	}
	
	/**
	 * Connects to the n.tansor at its ip address
	 * @return 0 upon success, -2 if failure
	 */
	public int connectRobot() {
		return openSocket(ipAddr, portnum);
	}
	
	/**
	 * Disconnects the n.tansor
	 * @return 0 upon success, -1 if failure
	 */
	public int disconnectRobot() {
		// A never-connected robot returns 0 without closing anything.
		if (isConnected() == true) {
			return closeSocket();
		}
		return SelravelDef.SUCCESS;
	}

	/**
	 * Attempts to open a TCP connection to the n.tansor
	 * @param ipAddress where the local host is connecting
	 * @param portnum for TCP connection
	 * @return 0 upon success, -2 if failure
	 */
	private int openSocket(String ipAddress, int portnum) {
		try {
			// Any IOException, including an unknown host, is logged and returns -2.
			socket = new Socket(ipAddress, portnum);
			sockin = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			// No charset is given, so commands are encoded with the platform default.
			sockout = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream()));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Exception", e);
			return SelravelDef.FAIL_CONNECT;
		}
		return SelravelDef.SUCCESS;
	}

	/**
	 * Attempts to close the TCP connection to the n.tansor
	 * @return 0 upon success, -1 if failure
	 */
	private int closeSocket() {
		int res = SelravelDef.SUCCESS;
		try {
			// Close input and output stream and socket
			socket.close();
			sockin.close();
			sockout.close();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Exception", e);
			res = SelravelDef.FAIL;
		}
		return res;
	}

	/**
	 * Getter for the BufferedWriter being used
	 * @return BufferedWriter
	 */
	public BufferedWriter getBufferedWriter() {
		return sockout;
	}

	/**
	 * Checks current connection status of the n.tansor
	 * @return true if connected, false if not
	 */
	public boolean isConnected() {
		if (socket != null) {
			// Socket.isConnected stays true after the socket is closed, so this reports whether a
			// connection was ever made.
			return socket.isConnected();
		}
		return false;
	}

	/**
	 * Checks whether or not the socket connection is closed
	 * @return true if closed or no socket exists, false otherwise
	 */
	public boolean isClosed() {
		// True when no socket exists, so a robot that never connected counts as closed.
		if (socket != null) {
			return socket.isClosed();
		}
		return true;
	}
}
