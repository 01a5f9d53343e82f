package selravel;

import java.util.logging.Level;

import selravel.robot.NetTansorCmd;
import selravel.robot.RobotInfo;
import selravel.ui.SelravelGUI;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;
import selravel.util.SelravelProperties;

public class Roboministrator {

	public static void main(String[] args) {
		// Instantiate SelravelInfo to store the robot
		SelravelInfo info = new SelravelInfo();
		SelravelProperties prop = new SelravelProperties("Roboministrator.properties");
		info.setSelravelProperties(prop);

		// Cleaning up process:when shutting down
		Runtime.getRuntime().addShutdownHook(new SelravelShutdownHook(info));

		// Initialize SelravelLogger for logging error activity
		SelravelLogger logger = new SelravelLogger(info);

		// Set log level from command line argument or properties file
		int logLevel = 2;
		try {
			// Only a missing argument falls back to the properties file; an out-of-range or
			// non-numeric argument gives level 2.
			logLevel = Integer.parseInt(args[0]);
			if (logLevel < 0
					|| logLevel > 3) {
				logLevel = 2;
			}

		} catch (NumberFormatException nfe) {
			logLevel = 2;
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			int logLevelFromProp = prop.getPropertyInt("loglevel");
			// -1 is treated as not set; a stored value is used without the 0..3 check.
			if (logLevelFromProp != -1) {
				logLevel = logLevelFromProp;
			} else {
				logLevel = 2;
				prop.setPropertyInt("loglevel", logLevel);
			}
		}
		logger.setLogLevel(logLevel);
		info.setSelravelLogger(logger);

		// Set the language settings
		int language = prop.getPropertyInt("language");
		if (language == -1) {
			language = 0;
			prop.setPropertyInt("language", language);
		}
		info.setLanguage(language);

		// Generate NetTansorCmd: NetTansorTab reads it while the GUI is built
		NetTansorCmd tNet = new NetTansorCmd(info);
		info.setNetTansorCmd(tNet);
		logger.log(Level.CONFIG, "NetTansorCmd instantiated");

		// Generate the Graphical User Interface
		SelravelGUI ui = new SelravelGUI("Roboministrator 1.0.0 Alpha", info);
		info.setSelravelGUI(ui);

		// Log level in start time
		logger.log(Level.SEVERE, "----- Log level " + logLevel + " -----");
		logger.log(Level.CONFIG, "SelravelGUI instantiated");
		
		/*
		 ** import robot settings
		 */
		for (int cnt = 0; cnt < 8; cnt++) {
			String ipAddr = prop.getProperty("ntaddr" + cnt);
			String name = prop.getProperty("ntname" + cnt);

			if (ipAddr == null || name == null) {
				logger.log(Level.WARNING, "Init ntaddr" + cnt);
				logger.log(Level.WARNING, "Init ntname" + cnt);

				// IPaddress & terminal name config file reset
				prop.setProperty("ntaddr" + cnt, "");
				prop.setProperty("ntname" + cnt, "");
			}

			// A missing slot is skipped, but an empty address or name ends loading, so filled
			// slots after a blank one are never read.
			if (ipAddr == null || name == null) {
				continue;
				
			} else if (ipAddr.equals("") || name.equals("")) {
				logger.log(Level.CONFIG, "Registering Robot (" + info.getRegisteredRobotNum() + ") completed.");
				break;
			} else {
				RobotInfo rInfo = new RobotInfo(info, name, ipAddr);
				ui.addRobotInfo(rInfo);

				logger.log(Level.INFO, "Add " + name
						+ " (" + ipAddr + ")");
			}
		}

		// Start scheduler loop
		ui.guiThreadLoop();
	}
}
