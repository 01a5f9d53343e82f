package selravel.robot;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import selravel.util.SelravelDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

/**
 * This class handles sending of commands to the n.tansor and also fetches
 * images from the camera on the n.tansor
 *
 */
public class NetTansorCmd {
	private SelravelInfo info;
	private SelravelLogger logger;
	
	/**
	 * Instantiates the parent info and logging objects
	 * @param info of the parent SelravelInfo
	 */
	public NetTansorCmd(SelravelInfo info) {
		this.info = info;
		// The logger is read once here, so info must already hold it when this object is built.
		logger = this.info.getSelravelLogger();
	}

	/**
	 * Allows for data to be sent to the n.tansor
	 * @param rInfo of the n.tansor that info is being sent to
	 * @param data to be sent
	 * @return 0 if successfully sent and -1 if failed
	 */
	public int sendData(RobotInfo rInfo, String data) {
		try {
			// rInfo must be connected first, since the writer is only set by a successful connect.
			// Only IOException is mapped to -1.
			rInfo.getBufferedWriter().write(data);
			// Flush so the command leaves at once instead of waiting in the writer's buffer.
			rInfo.getBufferedWriter().flush();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "\u30a8\u30e9\u30fc", e);
			return SelravelDef.FAIL;
		}
		// Logged only after the write and flush succeed.
		logger.log(Level.CONFIG, "SendCmd: " + data);
		return SelravelDef.SUCCESS;
	}
	
	/**
	 * Sends the command and adjusts according to parameters for forward and backward commands
	 * @param rInfo
	 * @param cmdStr of the command to be sent
	 * @param power of the n.tansor
	 * @param distance to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	private int sendCmdFBBase(RobotInfo rInfo, String cmdStr,
			int power, int distance, int rsensor, int fsensor, int lsensor) {
		String data = "";

		// Power is 1..31; 0 is rejected.
		if (power < SelravelDef.NTPOWER_MIN
				|| power > SelravelDef.NTPOWER_MAX) {
			return SelravelDef.FAIL_SIZE;
		}

		// Ranges are checked before anything is built, so a rejected command sends nothing.
		if (distance < SelravelDef.NTDISTANCE_MIN
				|| distance > SelravelDef.NTDISTANCE_MAX) {
			return SelravelDef.FAIL_SIZE;
		}

		// Integrate the command string
		data = cmdStr + SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN
				+ power + SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_DELIMITER
				+ SelravelDef.NTCMD_PARAM_OPEN + distance + SelravelDef.NTCMD_PARAM_CLOSE;

		// Integrate the IR sensor value string
		if (rsensor >= SelravelDef.NTSENSOR_MIN
				&& rsensor <= SelravelDef.NTSENSOR_MAX) {
			data = checkAndAddIRSensorValue(data, rsensor, fsensor, lsensor);
			if (data == null) {
				return SelravelDef.FAIL_SIZE;
			}
		}

		data = data + SelravelDef.NTCMD_CR;
		return sendData(rInfo, data);
	}

	/**
	 * Checks each sensor value and appends them to the command string
	 * @param data command string the sensor values are appended to
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return the command string with the sensor values, or null if a value is invalid
	 */
	private String checkAndAddIRSensorValue(String data, int rsensor,
			int fsensor, int lsensor) {
		// Check the arg of right sensor
		if (rsensor < SelravelDef.NTSENSOR_MIN || rsensor > SelravelDef.NTSENSOR_MAX) {
			// Returning null rather than a partial string lets callers map any bad sensor to -3.
			return null;
		}
		// Check the arg of front sensor
		if (fsensor < SelravelDef.NTSENSOR_MIN || fsensor > SelravelDef.NTSENSOR_MAX) {
			return null;
		}
		// Check the arg of left sensor
		if (lsensor < SelravelDef.NTSENSOR_MIN || lsensor > SelravelDef.NTSENSOR_MAX) {
			return null;
		}
		// Integrate IR sensor value string
		return data + SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN + rsensor
				+ SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_DELIMITER
				+ SelravelDef.NTCMD_PARAM_OPEN + fsensor + SelravelDef.NTCMD_PARAM_CLOSE
				+ SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN + lsensor
				+ SelravelDef.NTCMD_PARAM_CLOSE;
	}
	
	/**
	 * Sets parameters for the forward command
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param distance to be set for the correspondent command
	 * @param rightSensor value, 0 disabled, 1-5 enabled
	 * @param frontSensor value, 0 disabled, 1-5 enabled
	 * @param leftSensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdForward(RobotInfo rInfo, int power, int distance,
			int rightSensor, int frontSensor, int leftSensor) {
		// Forward and backward differ only in the command string; both share the 1..31 power and
		// 1..250 distance checks.
		return sendCmdFBBase(rInfo, SelravelDef.NTCMD_FORWARD, power, distance,
				rightSensor, frontSensor, leftSensor);
	}
	
	/**
	 * Sets parameters for the backward command 
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param distance to be set for the correspondent command
	 * @param rightSensor value, 0 disabled, 1-5 enabled
	 * @param frontSensor value, 0 disabled, 1-5 enabled
	 * @param leftSensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdBackward(RobotInfo rInfo, int power, int distance,
			int rightSensor, int frontSensor, int leftSensor) {
		return sendCmdFBBase(rInfo, SelravelDef.NTCMD_BACKWARD, power,
				distance, rightSensor, frontSensor, leftSensor);
	}

	/**
	 * Sends the command and adjusts according to parameters for rotate and curve commands
	 * @param rInfo
	 * @param cmdStr of the command to be sent
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	private int sendCmdRotateBase(RobotInfo rInfo, String cmdStr, int power,
			int angle, int rsensor, int fsensor, int lsensor) {
		String data = "";
		if (power < SelravelDef.NTPOWER_MIN
				|| power > SelravelDef.NTPOWER_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		// Angle is 1..360; 0 is rejected, so no zero turn can be sent this way.
		if (angle < SelravelDef.NTANGLE_MIN
				|| angle > SelravelDef.NTANGLE_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		// Integrate command string
		data = cmdStr + SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN
				+ power + SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_DELIMITER
				+ SelravelDef.NTCMD_PARAM_OPEN + angle + SelravelDef.NTCMD_PARAM_CLOSE;
		// Integrate IR sensor value string
		if (rsensor >= SelravelDef.NTSENSOR_MIN && rsensor <= SelravelDef.NTSENSOR_MAX) {
			// Same rule as the forward/backward base: rsensor outside 0..5 drops the sensor group,
			// and only then are the other two checked.
			data = checkAndAddIRSensorValue(data, rsensor, fsensor, lsensor);
			if (data == null) {
				return SelravelDef.FAIL_SIZE;
			}
		}

		data = data + SelravelDef.NTCMD_CR;
		return sendData(rInfo, data);
	}
	
	/**
	 * Rotates the n.tansor right according to parameters set 
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdRRotate(RobotInfo rInfo, int power, int angle,
			int rsensor, int fsensor, int lsensor) {
		return sendCmdRotateBase(rInfo, SelravelDef.NTCMD_RROTATE, power, angle,
				rsensor, fsensor, lsensor);
	}
	
	/**
	 * Rotates the n.tansor left according to parameters set 
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdLRotate(RobotInfo rInfo, int power, int angle,
			int rsensor, int fsensor, int lsensor) {
		return sendCmdRotateBase(rInfo, SelravelDef.NTCMD_LROTATE, power, angle,
				rsensor, fsensor, lsensor);
	}

	/**
	 * Performs the forward right curve function according to parameters set 
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdRFCurve(RobotInfo rInfo, int power, int angle,
			int rsensor, int fsensor, int lsensor) {
		// Curves reuse the rotate checks, so their second value is an angle of 1..360.
		return sendCmdRotateBase(rInfo, SelravelDef.NTCMD_RFORWARD, power, angle,
				rsensor, fsensor, lsensor);
	}
	
	/**
	 *  Performs the forward left curve function according to parameters set
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdLFCurve(RobotInfo rInfo, int power, int angle,
			int rsensor, int fsensor, int lsensor) {
		return sendCmdRotateBase(rInfo, SelravelDef.NTCMD_LFORWARD, power, angle,
				rsensor, fsensor, lsensor);
	}
	
	/**
	 * Performs the backward right curve function according to parameters set
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdRBCurve(RobotInfo rInfo, int power, int angle,
			int rsensor, int fsensor, int lsensor) {
		return sendCmdRotateBase(rInfo, SelravelDef.NTCMD_RBACKWARD, power, angle,
				rsensor, fsensor, lsensor);
	}
	
	/**
	 * Performs the backward left curve function according to parameters set
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param angle to be set for the correspondent command
	 * @param rsensor value, 0 disabled, 1-5 enabled
	 * @param fsensor value, 0 disabled, 1-5 enabled
	 * @param lsensor value, 0 disabled, 1-5 enabled
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdLBCurve(RobotInfo rInfo, int power, int angle,
			int rsensor, int fsensor, int lsensor) {
		return sendCmdRotateBase(rInfo, SelravelDef.NTCMD_LBACKWARD, power, angle,
				rsensor, fsensor, lsensor);
	}
	
	/**
	 * Stops all of the movements of the n.tansor from the performed actions
	 * @param rInfo
	 * @return 0 if successfully sent and -1 if failed
	 */
	public int sendCmdStop(RobotInfo rInfo) {
		// Like every other command, it ends with a bare "\r" after the last ">".
		String data = SelravelDef.NTCMD_STOP + SelravelDef.NTCMD_PARAM_OPEN
				+ SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_CR;
		return sendData(rInfo, data);
	}

	/**
	 * Sends the command and adjusts according to parameters for explore, follow, and watch commands
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param sensitivity of the IR sensor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	private int sendCmdAutoBase(RobotInfo rInfo, String cmdStr,
			int power, int sensitivity, int time) {
		String data = "";
		if (power < SelravelDef.NTPOWER_MIN
				|| power > SelravelDef.NTPOWER_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		// Sensitivity may be 0, unlike power and time, which start at 1.
		if (sensitivity < SelravelDef.NTSENS_MIN
				|| sensitivity > SelravelDef.NTSENS_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		if (time < SelravelDef.NTTIME_MIN || time > SelravelDef.NTTIME_MAX) {
			return SelravelDef.FAIL_SIZE;
		}

		// Integrate command+parameter string
		data = cmdStr + SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN
				+ power + SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_DELIMITER
				+ SelravelDef.NTCMD_PARAM_OPEN + sensitivity + SelravelDef.NTCMD_PARAM_CLOSE
				+ SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN + time
				+ SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_CR;
		return sendData(rInfo, data);
	}
	
	/**
	 * The n.tansor is set to perform the exploration function according to parameters set
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param sensitivity of the IR sensor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdExplore(RobotInfo rInfo, int power, int sensitivity,
			int time) {
		return sendCmdAutoBase(rInfo, SelravelDef.NTCMD_EXPLORE, power,
				sensitivity, time);
	}
	
	/**
	 * Sends the follow command to the n.tansor according to parameters set
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param sensitivity of the IR sensor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdFollow(RobotInfo rInfo, int power, int sensitivity,
			int time) {
		return sendCmdAutoBase(rInfo, SelravelDef.NTCMD_FOLLOW, power,
				sensitivity, time);
	}
	
	/**
	 * Performs the watch function according to parameters set 
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param sensitivity of the IR sensor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdWatch(RobotInfo rInfo, int power, int sensitivity,
			int time) {
		return sendCmdAutoBase(rInfo, SelravelDef.NTCMD_WATCH, power,
				sensitivity, time);
	}

	/**
	 * Sends the command and adjusts according to parameters for bright and dark commands
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	private int sendCmdLightBase(RobotInfo rInfo, String cmdStr,
			int power, int time) {
		String data = "";
		if (power < SelravelDef.NTPOWER_MIN
				|| power > SelravelDef.NTPOWER_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		if (time < SelravelDef.NTTIME_MIN || time > SelravelDef.NTTIME_MAX) {
			return SelravelDef.FAIL_SIZE;
		}

		// Create command string
		data = cmdStr + SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN
				+ power + SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_DELIMITER
				+ SelravelDef.NTCMD_PARAM_OPEN + time + SelravelDef.NTCMD_PARAM_CLOSE
				+ SelravelDef.NTCMD_CR;
		return sendData(rInfo, data);
	}
	
	/**
	 * Sends the bright command to the n.tansor
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdBright(RobotInfo rInfo, int power, int time) {
		return sendCmdLightBase(rInfo, SelravelDef.NTCMD_BRIGHT, power, time);
	}
	
	/**
	 * Sends the dark command to the n.tansor
	 * @param rInfo
	 * @param power of the n.tansor
	 * @param time to be set for the correspondent command
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 */
	public int sendCmdDark(RobotInfo rInfo, int power, int time) {
		return sendCmdLightBase(rInfo, SelravelDef.NTCMD_DARK, power, time);
	}

	/**
	 * Allows for the modification of the motor speed/direction for both left and right
	 * @param rInfo
	 * @param rMotorV of the right motor
	 * @param lMotorV of the left motor
	 * @return 0 if successfully sent, -1 if sending failed and -3 on invalid arguments
	 * 
	 * msg example:mm,<-31>,<31>@CR
	 */
	public int sendCmdMM(RobotInfo rInfo, int rMotorV, int lMotorV) {
		String data = "";

		// Motor values are signed, -31..31, so the sign carries direction; -31 and 31 give
		// "mm,<-31>,<31>\r".
		if (rMotorV < SelravelDef.NTMOTORP_MIN || rMotorV > SelravelDef.NTMOTORP_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		if (lMotorV < SelravelDef.NTMOTORP_MIN || lMotorV > SelravelDef.NTMOTORP_MAX) {
			return SelravelDef.FAIL_SIZE;
		}

		// Integrate command string
		data = SelravelDef.NTCMD_MM + SelravelDef.NTCMD_DELIMITER + SelravelDef.NTCMD_PARAM_OPEN
				+ rMotorV + SelravelDef.NTCMD_PARAM_CLOSE + SelravelDef.NTCMD_DELIMITER
				+ SelravelDef.NTCMD_PARAM_OPEN + lMotorV + SelravelDef.NTCMD_PARAM_CLOSE
				+ SelravelDef.NTCMD_CR;
		return sendData(rInfo, data);
	}

	/**
	 * Allows for the camera on the n.tansor to show the images of the n.tansor's
	 * environment
	 * 
	 * @param address
	 * @return displays the n.tansor environment
	 * @throws MalformedURLException
	 */
	public Image getTansorCameraImage(String address) throws MalformedURLException {
		// The address is inserted as is, so it may carry a port in host:port form. The returned
		// SWT Image holds native resources and the caller must dispose it.
		String cameraURL = SelravelDef.NTCAM_PREFIX + address
				+ SelravelDef.NTCAM_SUFFIX;

		// create Image from URL
		return ImageDescriptor.createFromURL(new URL(cameraURL)).createImage();
	}
}
