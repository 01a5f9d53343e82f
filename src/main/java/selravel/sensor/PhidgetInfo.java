/*
 * Holds the connection settings for one kit, set through chained constructors. It also keeps
 * per-port state: the last value saved for each of the eight ports and the ports chosen for
 * joystick X, joystick Y and the slider. Every index is checked against 0 to 7 before use.
 */
package selravel.sensor;

public class PhidgetInfo {
	private int sensorDest = PhidgetDef.DEST_LOCAL;
	/**
	 * -1 means no port assigned; the setters accept only 0 to 7, so this state cannot be restored
	 * once a port is set.
	 */
	private int joyXIO = -1;
	private int joyYIO = -1;
	private int sliderIO = -1;
	private int serialNum = 0;
	private String ipAddr = "";
	private int portNum = 0;
	private String passwd = "";
	private int[] sValues;   // sensor value (array)
	
	/**
	 * Every constructor chains here, so sValues always exists, starting as eight zeros.
	 */
	public PhidgetInfo(int dest) {
		sensorDest = dest;
		sValues = new int[PhidgetDef.IOPORT_NUM];
	}
	
	public PhidgetInfo(int dest, 
			int snum) {
		this(dest);
		serialNum = snum;
	}
	
	public PhidgetInfo(int dest, 
		int snum,
		String ipaddr,	
		int port,
		String password) {
		this(dest, snum);
		ipAddr = ipaddr;
		portNum = port;
		passwd = password;
	}
	
	public int getSensorDest() {
		return sensorDest;
	}
	
	public int getSerialNum() {
		return serialNum;
	}
	
	public String getIpAddr() {
		return ipAddr;
	}
	
	public int getPortNum() {
		return portNum;
	}
	
	public String getPasswd() {
		return passwd;
	}
	
	public void saveSValue(int ioport, int value) {
		// This method, getSValue and the joystick setters ignore a port outside 0 to 7.
		if ((ioport < PhidgetDef.IOPORT_MIN) || (ioport > PhidgetDef.IOPORT_MAX))
			return;
		sValues[ioport] = value;
	}
	
	/**
	 * An out-of-range port returns 0, the same as an unsaved port.
	 */
	public int getSValue(int ioport) {
		if ((ioport < PhidgetDef.IOPORT_MIN) || (ioport > PhidgetDef.IOPORT_MAX))
			return 0;
		return sValues[ioport];
	}
	
	public void setJoyXIO(int xIO) {
		if ((xIO < PhidgetDef.IOPORT_MIN) || (xIO > PhidgetDef.IOPORT_MAX))
			return;
		joyXIO = xIO;
	}
	
	public int getJoyXIO() {
		return joyXIO;
	}
	
	public void setJoyYIO(int yIO) {
		if ((yIO < PhidgetDef.IOPORT_MIN) || (yIO > PhidgetDef.IOPORT_MAX))
			return;
		joyYIO = yIO;
	}
	
	public int getJoyYIO() {
		return joyYIO;
	}
	
	public void setSliderIO(int io) {
		if ((io < PhidgetDef.IOPORT_MIN) || (io > PhidgetDef.IOPORT_MAX))
			return;
		sliderIO = io;
	}
	
	public int getSliderIO() {
		return sliderIO;
	}
}
