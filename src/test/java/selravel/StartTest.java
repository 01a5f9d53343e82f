/*
 * Tests start-up and shutdown of the whole program through Gui. Settings written to
 * Roboministrator.properties before the start must show up in SelravelInfo, the robot tree, the
 * toolbar and the tab folder. With no settings file, the command-line argument sets the log level.
 * Closing the window must stop camera polling of a FakeRobot. File > Quit runs in a separate JVM
 * through the nested Quit class, and must close the robot link and write the settings back. Each
 * test keeps its started Gui in the gui field so that the after-each hook can close it.
 */
package selravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import selravel.ui.GUIDef;

/**
 * Jobs 1 and 2: the start reads Roboministrator.properties, Quit and closing the window.
 */
class StartTest {
	private Gui gui;

	/**
	 * This runs after each test, also after a failed one, so no window stays open into the next
	 * test. The gui field stays null when the start itself failed.
	 */
	@AfterEach
	void close() throws Exception {
		if (gui != null) {
			gui.close();
		}
	}

	@Test
	void startReadsSettingsIntoInfoAndTree() throws Exception {
		// slot 2 is blank: loading ends there
		Gui.settings("loglevel=3", "language=1", "ntaddr0=127.0.0.2", "ntname0=alpha",
				"ntaddr1=127.0.0.3", "ntname1=beta", "ntaddr2=", "ntname2=", "ntaddr3=127.0.0.4", "ntname3=gamma");
		gui = Gui.start();

		assertEquals(1, gui.info.getLanguage());
		assertEquals(3, gui.info.getSelravelLogger().getLogLevel());
		// gamma sits in slot 3, past the blank slot, so both the tree and the count stop at two
		// robots. Each item reads the name followed by the address in parentheses.
		assertEquals(List.of("alpha (127.0.0.2)", "beta (127.0.0.3)"), gui.robots());
		assertEquals(2, gui.info.getRegisteredRobotNum());
		assertEquals("Smart Room", gui.get(() -> Gui.all(gui.shell, Tree.class).get(0).getItem(0).getText()));
		assertEquals(6, (int) gui.get(() -> Gui.all(gui.shell, ToolBar.class).get(0).getItemCount()));
		List<String> tabs = gui.get(() -> {
			List<String> t = new ArrayList<String>();
			for (CTabItem i : Gui.all(gui.shell, CTabFolder.class).get(0).getItems()) {
				t.add(i.getText());
			}
			return t;
		});
		// The tab texts are compared in language 1, the language set in the settings file.
		assertEquals(List.of(GUIDef.TABFOLDER_NETTANSOR[1], GUIDef.TABFOLDER_MINDSTORM[1], GUIDef.TABFOLDER_CONSOLE[1]), tabs);
	}

	@Test
	void firstStartWithoutSettingsTakesLogLevelFromArgument() throws Exception {
		Gui.settings();
		// With no settings file, the argument 1 becomes the log level and the language falls back
		// to 0.
		gui = Gui.start("1");

		assertEquals(0, gui.info.getLanguage());
		assertEquals(1, gui.info.getSelravelLogger().getLogLevel());
		assertEquals(GUIDef.TREE_ROOT[0], gui.get(() -> Gui.all(gui.shell, Tree.class).get(0).getItem(0).getText()));
		assertEquals(List.of(), gui.robots());
	}

	@Test
	void aNonNumericArgumentGivesLevelTwo() throws Exception {
		Gui.settings("loglevel=1");
		// The argument overrides the loglevel in the file, and because it is not numeric it gives
		// level 2.
		gui = Gui.start("debug");

		assertEquals(2, gui.info.getSelravelLogger().getLogLevel());
	}

	@Test
	void closingTheWindowStopsTheCamera() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.20")) {
			Gui.settings("ntaddr0=127.0.0.20", "ntname0=alpha");
			gui = Gui.start();
			gui.clickTree("alpha (127.0.0.20)", 1);
			gui.click(gui.tool(GUIDef.TOOLBAR_CONN_TIP));
			// More than two pictures shows that polling is under way before the window closes.
			Gui.waitFor(() -> robot.pictures.get() > 2, "the camera");

			gui.close();
			int pictures = robot.pictures.get();
			// The count is taken again after 600 ms. At most one more picture is tolerated, so
			// polling must have stopped with the close.
			Thread.sleep(600);
			assertTrue(robot.pictures.get() <= pictures + 1);
		}
	}

	@Test
	void quitClosesTheLinkAndSavesRobotsLanguageAndLogLevel(@TempDir Path dir) throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.21")) {
			Files.write(dir.resolve("Roboministrator.properties"), List.of("ntaddr0=127.0.0.21", "ntname0=alpha"));
			// Quit runs with dir as its working directory, so it reads and saves the properties
			// file there. Reading all of its output returns only when the process ends, and
			// waitFor then gives the exit code.
			Process p = Gui.startApart(dir, Quit.class);
			String out = new String(p.getInputStream().readAllBytes());

			assertEquals(0, p.waitFor(), out);
			assertTrue(out.contains("Socket closed: alpha (127.0.0.21)"), out);
			// The process can end before the robot's reader thread sees end of stream, so the test
			// waits for open to reach zero.
			Gui.waitFor(() -> robot.open.get() == 0, "the link to close");
			Properties prop = new Properties();
			try (FileInputStream in = new FileInputStream(dir.resolve("Roboministrator.properties").toFile())) {
				prop.load(in);
			}
			// Quit chose English and WARNING, which are saved as language 1 and loglevel 1.
			// ntaddr1 is saved blank for the empty slot.
			assertEquals("1", prop.getProperty("language"));
			assertEquals("1", prop.getProperty("loglevel"));
			assertEquals("127.0.0.21", prop.getProperty("ntaddr0"));
			assertEquals("alpha", prop.getProperty("ntname0"));
			assertEquals("", prop.getProperty("ntaddr1"));
		}
	}

	/** Run in its own process: connects, chooses English and WARNING, then File > Quit. */
	public static class Quit {
		public static void main(String[] args) throws Exception {
			Gui gui = Gui.start();
			gui.clickTree("alpha (127.0.0.21)", 1);
			gui.click(gui.tool(GUIDef.TOOLBAR_CONN_TIP));
			// The language item opens a modal dialog, so it is clicked later and the dialog's OK
			// is pressed from here. The dialog title is read in language 0, the language in use
			// before the change.
			gui.clickLater(gui.menu(GUIDef.MENU_SET, GUIDef.MENU_SET_LANG, GUIDef.MENU_SET_LANG_EN));
			gui.press(gui.dialog(GUIDef.DIALOG_SET_LANG[0]), "OK");
			gui.click(gui.menu(GUIDef.MENU_SET, GUIDef.MENU_SET_LOG, GUIDef.MENU_SET_LOG_WA));
			gui.click(gui.menu(GUIDef.MENU_FILE, GUIDef.MENU_FILE_QUIT));
		}
	}
}
