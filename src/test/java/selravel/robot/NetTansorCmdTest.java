/*
 * Tests NetTansorCmd against a loopback ServerSocket. Before each test, a RobotInfo connects to a
 * free port, and the accepted socket is kept as peer. received closes the program's side first, so
 * readAllBytes returns everything sent as one string. Tests compare that string with the exact
 * expected text, in which commands are separated by CR. The return codes checked are 0 for
 * success, -3 for a value out of range, -1 for a command on a closed link and -2 for a connect
 * that finds nothing listening.
 */
package selravel.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

/**
 * The command strings and range checks of NetTansorCmd, and RobotInfo's link, with a ServerSocket
 * on loopback in the robot's place.
 */
class NetTansorCmdTest {
	private SelravelInfo info = new SelravelInfo();
	private ServerSocket server;
	private Socket peer;
	private RobotInfo robot;
	private NetTansorCmd cmd;

	@BeforeEach
	void link() throws Exception {
		SelravelLogger logger = new SelravelLogger(info);
		logger.setLogLevel(2);
		info.setSelravelLogger(logger);
		// Port 0 picks a free port, and a backlog of 1 is enough for the single link.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		robot = new RobotInfo(info, "t", "127.0.0.1", server.getLocalPort());
		assertEquals(0, robot.connectRobot());
		peer = server.accept();
		cmd = new NetTansorCmd(info);
	}

	@AfterEach
	void close() throws Exception {
		peer.close();
		server.close();
	}

	/** All that the robot received, once the program closed the link. */
	private String received() throws Exception {
		// Closing the program's side ends the peer's stream, so readAllBytes returns instead of
		// blocking.
		robot.disconnectRobot();
		return new String(peer.getInputStream().readAllBytes());
	}

	@Test
	void commandsWithAndWithoutSensorsEndWithCR() throws Exception {
		assertEquals(0, cmd.sendCmdForward(robot, 31, 250, 0, 5, 3));
		assertEquals(0, cmd.sendCmdRFCurve(robot, 1, 360, 1, 2, 0));
		// With all three sensor arguments at -1, only speed and distance are sent, giving
		// bk,<1>,<1>.
		assertEquals(0, cmd.sendCmdBackward(robot, 1, 1, -1, -1, -1));
		assertEquals(0, cmd.sendCmdStop(robot));
		assertEquals("fw,<31>,<250>,<0>,<5>,<3>\rfr,<1>,<360>,<1>,<2>,<0>\rbk,<1>,<1>\rst<>\r", received());
	}

	@Test
	void valuesOutOfRangeAreRefusedAndNothingIsSent() throws Exception {
		assertEquals(-3, cmd.sendCmdForward(robot, 0, 1, -1, -1, -1));
		assertEquals(-3, cmd.sendCmdBackward(robot, 1, 251, -1, -1, -1));
		assertEquals(-3, cmd.sendCmdForward(robot, 1, 1, 0, 6, 0));
		assertEquals(-3, cmd.sendCmdRRotate(robot, 32, 1, -1, -1, -1));
		assertEquals(-3, cmd.sendCmdLRotate(robot, 1, 361, -1, -1, -1));
		assertEquals(-3, cmd.sendCmdLBCurve(robot, 1, 1, 5, 5, -1));
		assertEquals(-3, cmd.sendCmdExplore(robot, 1, 6, 1));
		assertEquals(-3, cmd.sendCmdFollow(robot, 1, 0, 0));
		assertEquals(-3, cmd.sendCmdBright(robot, 1, 251));
		assertEquals(-3, cmd.sendCmdDark(robot, 0, 1));
		assertEquals(-3, cmd.sendCmdMM(robot, -32, 0));
		assertEquals(-3, cmd.sendCmdMM(robot, 0, 32));
		// The empty string shows that none of the refused commands wrote anything to the link.
		assertEquals("", received());
	}

	@Test
	void aClosedLinkGivesMinusOneAndNoRobotMinusTwo() throws Exception {
		robot.disconnectRobot();
		assertEquals(-1, cmd.sendCmdStop(robot));
		server.close();
		// Once server is closed, nothing listens on its port, so a new connect gives -2.
		assertEquals(-2, new RobotInfo(info, "none", "127.0.0.1", server.getLocalPort()).connectRobot());
	}
}
