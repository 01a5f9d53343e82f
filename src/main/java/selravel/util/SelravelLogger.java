package selravel.util;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * SelravelLogger
 * The class to manage the log of Robominstrator
 * 
 */
public class SelravelLogger {

	private SelravelInfo info;
	private Logger logger;
	private Level level;
	private int logLevel;
	private DateFormat dateFormat;
	
	/*
	 * Constructor
	 */
	public SelravelLogger(SelravelInfo info) {
		
		this.info = info;
		
		// The date format, set before the file is opened, so the LOG tab works without it
		dateFormat = new SimpleDateFormat("HH:mm:ss");
		
		try {
			// Get instance of Logger
			logger = Logger.getLogger(SelravelDef.APPLI_NAME, null);
			
			// FileHandler setting
			FileHandler fileHandler = new FileHandler(SelravelDef.LOGFILE_NAME, true);
			fileHandler.setFormatter(new SimpleFormatter());
			logger.addHandler(fileHandler);
			
		} catch (IOException ie) {
			// If the file cannot be opened, the error is only printed and construction still
			// completes.
			ie.printStackTrace();
		}
	}

	/*
	 * getter log level
	 */
	public int getLogLevel() {
		return this.logLevel;
	}
	
	/*
	 * setter log level
	 */
	public void setLogLevel(int logLevel) {
		
		// Must run before log(), because log compares against the level set here.
		this.logLevel = logLevel;
		
		// Change log level for log set
		switch(logLevel) {
		
		case SelravelDef.LOGLEVEL_SEVERE:
			logger.setLevel(Level.SEVERE);
			level = Level.SEVERE;
			break;
			
		case SelravelDef.LOGLEVEL_WARNING:
			logger.setLevel(Level.WARNING);
			level = Level.WARNING;
			break;
		
		case SelravelDef.LOGLEVEL_INFO:
			logger.setLevel(Level.INFO);
			level = Level.INFO;
			break;
			
		// DEBUG maps to CONFIG, so FINE and finer messages are still filtered out.
		case SelravelDef.LOGLEVEL_DEBUG:
			// In the case of Java logging API, the definition is Level.CONFIG
			logger.setLevel(Level.CONFIG);
			level = Level.CONFIG;
			break;
			
		default:
			// Default value
			logger.setLevel(Level.INFO);
			level = Level.INFO;
			// Unknown input is stored as the default, so getLogLevel returns 2 rather than the bad
			// value.
			this.logLevel = SelravelDef.LOGLEVEL_DEFUALT;
		}
	}

	/*
	 * log function
	 */
	public void log(Level level, String msg) {
		logger.log(level, msg);
		
		// Display and log that it is equal to the set level
		if (this.level.intValue() <= level.intValue()) {
			Date date = new Date();
			String log = dateFormat.format(date) + " " + msg;
			// Before a GUI is registered, console output is skipped, but the logger still records
			// the message.
			if (info.getSelravelGUI() != null) {
				info.getSelravelGUI().consoleTab.addConsoleText(log);
			}
		}		
	}

	/*
	 * log function
	 */
	public void log(Level level, String msg, Exception e) {
		logger.log(level, msg, e);
		
		// Display and log that it is equal to the set level
		if (this.level.intValue() <= level.intValue()) {
			Date date = new Date();
			String log = dateFormat.format(date) + " " + msg + e.toString();
			if (info.getSelravelGUI() != null) {
				info.getSelravelGUI().consoleTab.addConsoleText(log);
				info.getSelravelGUI().consoleTab.addConsoleText(e.toString());
			}
		}
	}
}
