/*
 * Destination codes for a local or remote kit, and the eight-port index range.
 */
package selravel.sensor;

public class PhidgetDef { 
	public static final int DEST_LOCAL  = 0;
	public static final int DEST_REMOTE = 1;
	
	public static final int IOPORT_NUM = 8;
	public static final int IOPORT_MIN = 0;
	public static final int IOPORT_MAX = 7;
    
}
