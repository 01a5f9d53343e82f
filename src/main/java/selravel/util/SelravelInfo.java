package selravel.util;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import selravel.robot.NetTansorCmd;
import selravel.robot.RobotInfo;
import selravel.sensor.PhidgetIKP;
import selravel.ui.SelravelGUI;

/**
 * SelravelInfo 
 * The class for managing common components
 * 
 */
public class SelravelInfo {

	// Instance related to Roboministrator
	private NetTansorCmd tNet = null;
	private PhidgetIKP pSensor = null;
	private SelravelGUI ui = null;
	private SelravelLogger logger = null;
	private SelravelProperties prop = null;
	/**
	 * Stays -1 until setLanguage is called.
	 */
	private int language = -1;
	
	/*
	 * Registered robot information list
	 */
	private CopyOnWriteArrayList<RobotInfo> robotList = new CopyOnWriteArrayList<RobotInfo>();
	
	/*
	 * Constructor
	 */
	public SelravelInfo() {
		
	}

	/*
	 * getter of Robot State list
	 */
	public CopyOnWriteArrayList<RobotInfo> getRobotInfoList() {
		// Returns the live list, not a copy. Its iterators work on a snapshot, so concurrent
		// changes do not throw.
		return robotList;
	}
	
	/*
	 * add registered robot information
	 */
	public boolean addRobotInfo(RobotInfo rInfo) {
		// At most PROPNTNUM_MAX (8) robots, one per ntaddr/ntname key pair. A full list returns
		// false, and duplicates are not rejected.
		if (robotList.size() < SelravelDef.PROPNTNUM_MAX) {
			return robotList.add(rInfo);
		} else {
			return false;
		}
	}
	
	/*
	 * get registered robot information
	 */
	public RobotInfo getRobotInfo(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size-1.
		return robotList.get(index);
	}
	
	/*
	 * getter registered robot information
	 */
	public RobotInfo getRobotInfo(String name, String ipAddr) {
		// Both name and address must be equal. The first match is returned, or null if none
		// matches.
		for (int i = 0; i < robotList.size(); i++) {
			RobotInfo rInfo = getRobotInfo(i);
			if (rInfo.getName().equals(name)
					&& rInfo.getAddr().equals(ipAddr)) {
				return rInfo;
			}
		}
		return null;
	}
	
	/*
	 * remove getting information of network tansor
	 */
	public int removeRobotInfo(RobotInfo rInfo) {
		for (int i = 0; i < robotList.size(); i++) {
			RobotInfo rInfoTemp = getRobotInfo(i);
			if (rInfoTemp.getName().equals(rInfo.getName()) && 
					rInfo.getAddr().equals(rInfoTemp.getAddr())) {
				// Only the first entry with the same name and address is removed. The logger must
				// already be set through setSelravelLogger.
				robotList.remove(i);
				logger.log(Level.INFO, "Remove (" + i + ") " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
				return i;
			}
		}
		return -1;
	}
	
	public int getRegisteredRobotNum() {
		return robotList.size();
	}
	
	/*
	 * setter property self
	 */
	public void setLanguage(int language) {
		// Out-of-range values fall back to LANG_DEFUALT, e.g. 5 becomes 0.
		if (language < SelravelDef.LANG_JP || SelravelDef.LANG_EN < language) {
			this.language = SelravelDef.LANG_DEFUALT;
		} else {
			this.language = language;
		}
	}
	
	/*
	 * getter property self
	 */
	public int getLanguage() {
		return language;
	}
	
	/*
	 * setter SelravelProperties
	 */
	public void setSelravelProperties(SelravelProperties prop) {
		this.prop = prop;
	}
	
	/*
	 * getter SelravelProperties
	 */
	public SelravelProperties getSelravelProperties() {
		return prop;
	}
	
	/*
	 * setter SelravelLogger
	 */
	public void setSelravelLogger(SelravelLogger logger) {
		this.logger = logger;
	}
	
	/*
	 * getter SelravelLogger
	 */
	public SelravelLogger getSelravelLogger() {
		return logger;
	}
	
	/*
	 * setter SelravelGUI
	 */
	public void setSelravelGUI(SelravelGUI ui) {
		this.ui = ui;
	}
	
	/*
	 * getter SelravelGUI
	 */
	public SelravelGUI getSelravelGUI() {
		return ui;
	}
	
	/*
	 * setter NetTansorCmd
	 */
	public void setNetTansorCmd(NetTansorCmd tNet) {
		this.tNet = tNet;
	}
	
	/*
	 * getter NetTansorCmd
	 */
	public NetTansorCmd getNetTansorCmd(){
		return this.tNet;
	}
	
	/*
	 * setter PhidgetSensor
	 */
	public void setPhidgetSensor(PhidgetIKP pSensor) {
		this.pSensor = pSensor;
	}
	
	/*
	 * getter PhidgetSensor
	 */
	public PhidgetIKP getPhidgetSensor() {
		return this.pSensor;
	}
	
}
