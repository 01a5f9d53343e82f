package selravel.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * SelravelProperties
 * The settings of Roboministrator, held in one properties file.
 * 
 */
public class SelravelProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/*
	 * Constructor
	 */
	public SelravelProperties(String fileName) {
		// The first start has no file yet, which leaves the set empty.
		try (FileInputStream in = new FileInputStream(fileName)) {
			load(in);
		} catch (IOException e) {
		}
	}

	/*
	 * getter int property, -1 when it is not set
	 */
	public int getPropertyInt(String key) {
		try {
			return Integer.parseInt(getProperty(key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/*
	 * setter int property
	 */
	public void setPropertyInt(String key, int value) {
		setProperty(key, String.valueOf(value));
	}
}
