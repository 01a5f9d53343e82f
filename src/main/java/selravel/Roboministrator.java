package selravel;

import java.util.logging.Level;

import selravel.robot.NetTansorCmd;
import selravel.robot.RobotInfo;
import selravel.ui.SelravelGUI;
import selravel.util.SelravelDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;
import selravel.util.SelravelProperties;

public class Roboministrator {

	public static void main(String[] args) {
		// Instantiate SelravelInfo to store the robot
		SelravelInfo info = new SelravelInfo();
		SelravelProperties prop = new SelravelProperties(SelravelDef.PROPFILE_NAME);
		info.setSelravelProperties(prop);

		// Cleaning up process:when shutting down
		Runtime.getRuntime().addShutdownHook(new SelravelShutdownHook(info));

		// Initialize SelravelLogger for logging error activity
		SelravelLogger logger = new SelravelLogger(info);

		// Set log level from command line argument or properties file
		int logLevel = SelravelDef.LOGLEVEL_DEFUALT;
		try {
			// Only a missing argument falls back to the properties file; an out-of-range or
			// non-numeric argument gives level 2.
			logLevel = Integer.parseInt(args[0]);
			if (logLevel < SelravelDef.LOGLEVEL_SEVERE
					|| logLevel > SelravelDef.LOGLEVEL_DEBUG) {
				logLevel = SelravelDef.LOGLEVEL_DEFUALT;
			}

		} catch (NumberFormatException nfe) {
			logLevel = SelravelDef.LOGLEVEL_DEFUALT;
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			int logLevelFromProp = prop.getPropertyInt(SelravelDef.PROPKEY_LOGLEVEL);
			// -1 is treated as not set; a stored value is used without the 0..3 check.
			if (logLevelFromProp != -1) {
				logLevel = logLevelFromProp;
			} else {
				logLevel = SelravelDef.LOGLEVEL_DEFUALT;
				prop.setPropertyInt(SelravelDef.PROPKEY_LOGLEVEL, logLevel);
			}
		}
		logger.setLogLevel(logLevel);
		info.setSelravelLogger(logger);

		// Set the language settings
		int language = prop.getPropertyInt(SelravelDef.PROPKEY_LANGUAGE);
		if (language == -1) {
			language = SelravelDef.LANG_DEFUALT;
			prop.setPropertyInt(SelravelDef.PROPKEY_LANGUAGE, language);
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
		for (int cnt = 0; cnt < SelravelDef.PROPNTNUM_MAX; cnt++) {
			String ipAddr = prop.getProperty(SelravelDef.PROPKEY_NTADDR_BASE + cnt);
			String name = prop.getProperty(SelravelDef.PROPKEY_NTNAME_BASE + cnt);

			if (ipAddr == null || name == null) {
				logger.log(Level.WARNING, "Init ntaddr" + cnt);
				logger.log(Level.WARNING, "Init ntname" + cnt);

				// IPaddress & terminal name config file reset
				prop.setProperty(SelravelDef.PROPKEY_NTADDR_BASE + cnt, "");
				prop.setProperty(SelravelDef.PROPKEY_NTNAME_BASE + cnt, "");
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
