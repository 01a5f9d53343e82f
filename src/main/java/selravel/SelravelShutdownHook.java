/*
 * Runs at JVM shutdown to close each robot socket still open and save the robot list, language and
 * log level back to the properties file.
 */
package selravel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import selravel.robot.RobotInfo;
import selravel.util.SelravelDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelProperties;

/**
 * Thread for cleaning up when the Roboministrator is shutdown
 * @see java.lang.Thread
 *
 */
public class SelravelShutdownHook extends Thread { 
	private SelravelInfo info;
	private SelravelProperties prop;

	public SelravelShutdownHook(SelravelInfo info) {
		this.info = info;
		prop = info.getSelravelProperties();
	}

	/**
	 * Store information held within the Roboministrator Thread
	 */
	public void run() {		
		CopyOnWriteArrayList<RobotInfo> rInfoList = info.getRobotInfoList();
		if (rInfoList != null) {
			for (int i=0; i<rInfoList.size(); i++) {
				RobotInfo rInfo = rInfoList.get(i);
				
				if  (rInfo.isClosed() == false) {
					rInfo.disconnectRobot();
					System.out.println("Socket closed: " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
				}
				
				// Slot i takes the i-th robot in list order, which is the order startup reads the
				// slots back in.
				prop.setProperty(SelravelDef.PROPKEY_NTADDR_BASE + i, rInfo.getAddr());
				prop.setProperty(SelravelDef.PROPKEY_NTNAME_BASE + i, rInfo.getName());
			}
			// Startup stops loading at the first empty slot, so blanking every slot past the list
			// keeps entries from a longer earlier list from coming back.
			for (int i=rInfoList.size(); i<SelravelDef.PROPNTNUM_MAX; i++) {
				prop.setProperty(SelravelDef.PROPKEY_NTADDR_BASE + i, "");
				prop.setProperty(SelravelDef.PROPKEY_NTNAME_BASE + i, "");
			}
		}
		prop.setPropertyInt(SelravelDef.PROPKEY_LANGUAGE, info.getLanguage());
		prop.setPropertyInt(SelravelDef.PROPKEY_LOGLEVEL, info.getSelravelLogger().getLogLevel());
		
		// Rewrites the whole file from prop, so values not set above are kept as they were loaded.
		try (FileOutputStream out = new FileOutputStream(SelravelDef.PROPFILE_NAME)) {
			prop.store(out, SelravelDef.PROPFILE_NAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
