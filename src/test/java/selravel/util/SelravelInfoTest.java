/*
 * Tests SelravelInfo's robot list: adding stops at eight robots, and removal matches on both name
 * and address, taking the earliest match.
 */
package selravel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import selravel.robot.RobotInfo;

/**
 * SelravelInfo's robot list: at most eight, removal by name and address.
 */
class SelravelInfoTest {
	private SelravelInfo info = new SelravelInfo();

	/**
	 * JUnit makes a new instance for each test, so each test starts with its own empty list and a
	 * level 2 logger.
	 */
	SelravelInfoTest() {
		SelravelLogger logger = new SelravelLogger(info);
		logger.setLogLevel(2);
		info.setSelravelLogger(logger);
	}

	@Test
	void holdsAtMostEightRobots() {
		for (int i = 0; i < 8; i++) {
			assertTrue(info.addRobotInfo(new RobotInfo(info, "r" + i, "127.0.0.1")));
		}
		assertFalse(info.addRobotInfo(new RobotInfo(info, "r8", "127.0.0.1")));
		assertEquals(8, info.getRegisteredRobotNum());
	}

	@Test
	void removeTakesTheFirstWithTheSameNameAndAddress() {
		RobotInfo b = new RobotInfo(info, "b", "127.0.0.2");
		RobotInfo a2 = new RobotInfo(info, "a", "127.0.0.1");
		info.addRobotInfo(new RobotInfo(info, "a", "127.0.0.1"));
		info.addRobotInfo(b);
		info.addRobotInfo(a2);

		assertEquals(0, info.removeRobotInfo(new RobotInfo(info, "a", "127.0.0.1")));
		assertEquals(-1, info.removeRobotInfo(new RobotInfo(info, "b", "127.0.0.3")));
		// Removing index 0 moves b from 1 to 0, while a2 stays findable.
		assertSame(b, info.getRobotInfo(0));
		assertSame(a2, info.getRobotInfo("a", "127.0.0.1"));
	}
}
