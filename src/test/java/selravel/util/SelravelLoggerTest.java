package selravel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selravel.ui.GUIDef.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import selravel.Gui;

/**
 * Job 9: the LOG tab and Roboministrator.log show the messages at or above the log level, which
 * the Log level menu changes.
 */
class SelravelLoggerTest {
	private Gui gui;

	@AfterEach
	void close() throws Exception {
		if (gui != null) {
			gui.close();
		}
	}

	@Test
	void logShowsMessagesAtOrAboveTheLevel() throws Exception {
		Gui.settings("loglevel=1", "language=1", "ntaddr0=127.0.0.2", "ntname0=alpha");
		gui = Gui.start();
		Gui.waitFor(() -> gui.logText().contains("Init ntname1"), "the WARNING messages");
		String log = gui.logText();
		assertTrue(log.contains("----- Log level 1 -----"), log);
		assertFalse(log.contains("Add alpha"), log);

		gui.click(gui.menu(MENU_SET, MENU_SET_LOG, MENU_SET_LOG_DE));
		gui.click(gui.menu(MENU_OPE, MENU_OPE_SERC));
		Gui.waitFor(() -> gui.logText().contains("Menu Search selected"), "the DEBUG message");
		assertTrue(Files.readString(Paths.get("Roboministrator.log")).contains("Menu Search selected"));
	}

	@Test
	void withoutALogFileTheLogTabStillShowsMessages(@TempDir Path dir) throws Exception {
		Files.createDirectory(dir.resolve("Roboministrator.log"));
		Process p = Gui.startApart(dir, NoLogFile.class);
		String out = new String(p.getInputStream().readAllBytes());

		assertEquals(0, p.waitFor(), out);
	}

	/** Run in its own process, where Roboministrator.log is a folder: waits for the LOG tab, then File > Quit. */
	public static class NoLogFile {
		public static void main(String[] args) throws Exception {
			Gui gui = Gui.start();
			Gui.waitFor(() -> gui.logText().contains("----- Log level 2 -----"), "the LOG tab");
			gui.click(gui.menu(MENU_FILE, MENU_FILE_QUIT));
		}
	}
}
