/*
 * Drives the robot jobs of the started program, with FakeRobot instances on distinct 127.0.0.x
 * addresses. The jobs covered are registering from the menu, the toolbar and the tree popup, and
 * the cases where registering is refused. The tests also cover selection and popups, connecting
 * and sending each Operation Panel command, camera polling and its frame rate, and deleting. Other
 * tests cover the About dialog, the route canvas and the prompt. start writes language 1 and the
 * test's robots into the settings before starting the program, so texts are compared in language
 * 1. Clicks that open a modal dialog go through clickLater, and the test then waits for the dialog
 * by its title.
 */
package selravel.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selravel.ui.GUIDef.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import selravel.FakeRobot;
import selravel.Gui;

/**
 * Robot jobs 3 to 11 and 13, from the started program, with a FakeRobot in the robot's place.
 */
class RobotJobsTest {
	private Gui gui;

	@AfterEach
	void close() throws Exception {
		if (gui != null) {
			gui.close();
		}
	}

	private void start(String... robots) throws Exception {
		List<String> lines = new ArrayList<String>(List.of("language=1"));
		for (int i = 0; i < robots.length; i += 2) {
			lines.add("ntname" + i / 2 + "=" + robots[i]);
			lines.add("ntaddr" + i / 2 + "=" + robots[i + 1]);
		}
		Gui.settings(lines.toArray(new String[0]));
		gui = Gui.start();
	}

	/**
	 * Connected means Connect is disabled and Disconnect enabled, both on the toolbar and in the
	 * Operation menu. Not connected is the reverse.
	 */
	private void assertConnected(boolean connected) {
		assertEquals(!connected, gui.enabled(gui.tool(TOOLBAR_CONN_TIP)));
		assertEquals(connected, gui.enabled(gui.tool(TOOLBAR_DISCONN_TIP)));
		assertEquals(!connected, gui.get(() -> gui.menu(MENU_OPE, MENU_OPE_CONN).getEnabled()));
		assertEquals(connected, gui.get(() -> gui.menu(MENU_OPE, MENU_OPE_DISCONN).getEnabled()));
	}

	/** Chooses the command in its Operation Panel row, sets the row's spinners and presses SEND. */
	private void send(String[] command, int... values) {
		gui.run(() -> {
			for (Combo c : Gui.all(gui.shell, Combo.class)) {
				// The row is found by the combo that holds the command's language-1 text. The
				// row's spinners take the values in order, and the row's first button is pressed
				// as SEND. Combos without that text are skipped.
				if (c.indexOf(command[1]) >= 0) {
					c.select(c.indexOf(command[1]));
					List<Spinner> spinners = Gui.all(c.getParent(), Spinner.class);
					for (int i = 0; i < values.length; i++) {
						spinners.get(i).setSelection(values[i]);
					}
					Gui.fire(Gui.all(c.getParent(), Button.class).get(0));
				}
			}
		});
	}

	@Test
	void registerFromMenuToolbarAndRootPopup() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.30")) {
			start();
			gui.clickLater(gui.menu(MENU_OPE, MENU_OPE_REG));
			gui.register("one", "127.0.0.30", "OK");
			gui.clickLater(gui.tool(TOOLBAR_REGISTER_TIP));
			gui.register("two", "127.0.0.30", "OK");
			gui.clickLater(gui.popupItem(null, MENU_OPE_REG));
			gui.register("robot three", "127.0.0.30", "OK");

			Gui.waitFor(() -> gui.robots().size() == 3, "three robots");
			assertEquals(List.of("one (127.0.0.30)", "two (127.0.0.30)", "robot three (127.0.0.30)"), gui.robots());
			assertEquals(3, gui.info.getRegisteredRobotNum());
			// Each registration opens a test link that closes again, so three links are made and
			// none stays open.
			Gui.waitFor(() -> robot.links.get() == 3, "three test links");
			Gui.waitFor(() -> robot.open.get() == 0, "the test links to close");
		}
	}

	@Test
	void registerRefusesCancelledUnreachableAndNinthRobots() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.31")) {
			List<String> eight = new ArrayList<String>();
			for (int i = 0; i < 8; i++) {
				eight.add("r" + i);
				eight.add("127.0.0.31");
			}
			start(eight.toArray(new String[0]));

			gui.clickLater(gui.tool(TOOLBAR_REGISTER_TIP));
			gui.register("cancelled", "127.0.0.31", "Cancel");
			// An empty syncExec runs after the tasks already queued, so the Cancel has been
			// handled before links is read.
			gui.run(() -> { });
			assertEquals(0, robot.links.get());

			gui.clickLater(gui.menu(MENU_OPE, MENU_OPE_REG));
			gui.register("nobody", "127.0.0.32", "OK");
			gui.press(gui.dialog(DIALOG_ERR_TITLE_CONN[1]), "OK");

			gui.clickLater(gui.menu(MENU_OPE, MENU_OPE_REG));
			// Eight robots are already registered, so a ninth gets the add error even though its
			// address can be reached.
			gui.register("ninth", "127.0.0.31", "OK");
			gui.press(gui.dialog(DIALOG_ERR_TITLE_ADD[1]), "OK");

			assertEquals(8, gui.robots().size());
			assertEquals(8, gui.info.getRegisteredRobotNum());
		}
	}

	@Test
	void selectShowsTheAddressAndRightClickTheRobotPopup() throws Exception {
		start("alpha", "127.0.0.33", "my robot", "127.0.0.34");
		gui.clickTree("my robot (127.0.0.34)", 1);
		Composite info = gui.group(GROUP_INFO);
		Label address = gui.get(() -> Gui.all(info, Label.class).get(0));
		// The info group's first label shows the selected robot. It is filled after the queued
		// mouse press is handled, hence the wait.
		Gui.waitFor(() -> gui.get(() -> address.getText()).equals("my robot (127.0.0.34)"), "the address label");

		Menu popup = gui.popup("alpha (127.0.0.33)");
		List<String> items = gui.get(() -> {
			List<String> texts = new ArrayList<String>();
			for (MenuItem i : popup.getItems()) {
				texts.add(i.getText() + (i.getEnabled() ? "" : " (disabled)"));
			}
			return texts;
		});
		// The right click also selects alpha. Alpha is not connected, so Disconnect is disabled.
		assertEquals(List.of(MENU_OPE_CONN[1], MENU_OPE_DISCONN[1] + " (disabled)", MENU_OPE_DEL[1]), items);
		assertEquals("alpha (127.0.0.33)", gui.get(() -> address.getText()));
	}

	@Test
	void connectSendsEveryOperationPanelRowAndDisconnects() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.35")) {
			start("alpha", "127.0.0.35");
			String item = "alpha (127.0.0.35)";
			gui.clickTree(item, 1);
			gui.click(gui.menu(MENU_OPE, MENU_OPE_CONN));
			Gui.waitFor(() -> robot.open.get() == 1, "the link");
			assertConnected(true);

			send(NTTAB_OPE_FWCMD, 5, 100);
			send(NTTAB_OPE_BKCMD, 6, 101);
			send(NTTAB_OPE_RRCMD, 7, 90);
			send(NTTAB_OPE_RLCMD, 7, 91);
			send(NTTAB_OPE_CFRCMD, 7, 92);
			send(NTTAB_OPE_CFLCMD, 7, 93);
			send(NTTAB_OPE_CBRCMD, 7, 94);
			send(NTTAB_OPE_CBLCMD, 7, 95);
			send(NTTAB_OPE_STCMD);
			send(NTTAB_OPE_EXCMD, 8, 0, 20);
			send(NTTAB_OPE_FOCMD, 8, 3, 21);
			send(NTTAB_OPE_WACMD, 8, 5, 22);
			send(NTTAB_OPE_BRCMD, 9, 30);
			send(NTTAB_OPE_DACMD, 9, 31);
			// MM takes two values and no speed. The values -31 and 31 are the ends that the range
			// check accepts.
			send(NTTAB_OPE_MMCMD, -31, 31);
			// Each command arrives with its CR, which commands cuts off. Each row's spinners fill
			// speed first, then distance or the sensor fields, as the expected strings show.
			Gui.waitFor(() -> robot.commands().size() == 15, "15 commands");
			assertEquals(List.of("fw,<5>,<100>", "bk,<6>,<101>", "rt,<7>,<90>", "lt,<7>,<91>", "fr,<7>,<92>",
					"fl,<7>,<93>", "br,<7>,<94>", "bl,<7>,<95>", "st<>", "explore,<8>,<0>,<20>",
					"follow,<8>,<3>,<21>", "watch,<8>,<5>,<22>", "bright,<9>,<30>", "dark,<9>,<31>",
					"mm,<-31>,<31>"), robot.commands());

			gui.click(gui.tool(TOOLBAR_DISCONN_TIP));
			Gui.waitFor(() -> robot.open.get() == 0, "the link to close");
			assertConnected(false);

			gui.click(gui.tool(TOOLBAR_CONN_TIP));
			Gui.waitFor(() -> robot.open.get() == 1, "the second link");
			gui.click(gui.popupItem(item, MENU_OPE_DISCONN));
			Gui.waitFor(() -> robot.open.get() == 0, "the second link to close");
			assertConnected(false);

			gui.click(gui.popupItem(item, MENU_OPE_CONN));
			Gui.waitFor(() -> robot.open.get() == 1, "the third link");
			assertConnected(true);
			gui.click(gui.menu(MENU_OPE, MENU_OPE_DISCONN));
			Gui.waitFor(() -> robot.open.get() == 0, "the third link to close");
			assertConnected(false);
		}
	}

	@Test
	void connectWithNothingSelectedRegistersFirstAndAFailedConnectSaysSo() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.36")) {
			start("gone", "127.0.0.37");
			gui.clickLater(gui.tool(TOOLBAR_CONN_TIP));
			gui.register("solo", "127.0.0.36", "OK");
			// With nothing selected, Connect registers first. The registration's test link closes
			// before the real link opens, which makes two links with one still open.
			Gui.waitFor(() -> robot.links.get() == 2 && robot.open.get() == 1, "the link after the test link");
			assertEquals(List.of("gone (127.0.0.37)", "solo (127.0.0.36)"), gui.robots());
			assertConnected(true);
			gui.click(gui.tool(TOOLBAR_DISCONN_TIP));

			gui.clickTree("gone (127.0.0.37)", 1);
			gui.clickLater(gui.menu(MENU_OPE, MENU_OPE_CONN));
			gui.press(gui.dialog(DIALOG_ERR_TITLE_CONN[1]), "OK");
			// This waits until the error dialog's OK has been handled before the buttons are
			// checked.
			gui.run(() -> { });
			assertConnected(false);
		}
	}

	@Test
	void cameraFollowsTheFpsSetting() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.38")) {
			start("alpha", "127.0.0.38");
			gui.clickTree("alpha (127.0.0.38)", 1);
			gui.click(gui.tool(TOOLBAR_CONN_TIP));
			// Pictures arrive only while connected, and more than three shows that polling has
			// begun.
			Gui.waitFor(() -> robot.pictures.get() > 3, "the camera");

			int[] counts = new int[2];
			int[] fps = { 1, 25 };
			for (int i = 0; i < 2; i++) {
				int rate = fps[i];
				gui.clickLater(gui.menu(MENU_SET, MENU_SET_FPS));
				Shell dialog = gui.dialog(DIALOG_SET_FPS[1]);
				gui.run(() -> {
					Scale scale = Gui.all(dialog, Scale.class).get(0);
					scale.setSelection(rate);
					Gui.fire(scale);
				});
				gui.press(dialog, "OK");
				// The first 1.2 s let the new rate take effect, and pictures are then counted over
				// 2 s. At 1 FPS that is about 2, and at most 4 is allowed. At 25 FPS it is about
				// 50, and at least 12 is required.
				Thread.sleep(1200);
				int before = robot.pictures.get();
				Thread.sleep(2000);
				counts[i] = robot.pictures.get() - before;
			}
			assertTrue(counts[0] <= 4, "1 FPS gave " + counts[0] + " pictures in 2 s");
			assertTrue(counts[1] >= 12, "25 FPS gave " + counts[1] + " pictures in 2 s");
		}
	}

	@Test
	void choosingAnotherRobotDisconnectsTheFirstFully() throws Exception {
		try (FakeRobot a = new FakeRobot("127.0.0.39"); FakeRobot b = new FakeRobot("127.0.0.40")) {
			start("a", "127.0.0.39", "b", "127.0.0.40");
			gui.clickTree("a (127.0.0.39)", 1);
			gui.click(gui.tool(TOOLBAR_CONN_TIP));
			Gui.waitFor(() -> a.open.get() == 1 && a.pictures.get() > 2, "robot a and its camera");

			gui.clickTree("b (127.0.0.40)", 1);
			// Selecting another robot disconnects the first one. The sleeps below then check that
			// its camera stops too, tolerating one request that is still under way.
			Gui.waitFor(() -> a.open.get() == 0, "robot a's link to close");
			assertConnected(false);
			Thread.sleep(300);
			int pictures = a.pictures.get();
			Thread.sleep(700);
			assertTrue(a.pictures.get() <= pictures + 1, "the camera still polls robot a");

			gui.click(gui.tool(TOOLBAR_CONN_TIP));
			Gui.waitFor(() -> b.open.get() == 1 && b.pictures.get() > 2, "robot b and its camera");
		}
	}

	@Test
	void deleteDisconnectsFirstAndRemovesTheRobot() throws Exception {
		try (FakeRobot robot = new FakeRobot("127.0.0.41")) {
			start("a", "127.0.0.41", "b", "127.0.0.41", "c", "127.0.0.41");
			gui.clickTree("a (127.0.0.41)", 1);
			gui.click(gui.tool(TOOLBAR_CONN_TIP));
			Gui.waitFor(() -> robot.open.get() == 1, "the link");

			gui.click(gui.menu(MENU_OPE, MENU_OPE_DEL));
			Gui.waitFor(() -> robot.open.get() == 0, "the link to close");
			assertConnected(false);
			assertEquals(List.of("b (127.0.0.41)", "c (127.0.0.41)"), gui.robots());
			// the deleted robot is no longer the current one: Connect registers a new robot first
			gui.clickLater(gui.tool(TOOLBAR_CONN_TIP));
			// Cancel with empty fields registers nothing, so nothing gets connected.
			gui.register("", "", "Cancel");
			gui.run(() -> { });
			assertConnected(false);

			gui.clickTree("b (127.0.0.41)", 1);
			gui.click(gui.tool(TOOLBAR_DEL_TIP));
			// b is deleted from the toolbar while it is selected and c from its popup, which
			// leaves the tree empty.
			gui.click(gui.popupItem("c (127.0.0.41)", MENU_OPE_DEL));
			assertEquals(List.of(), gui.robots());
			assertEquals(0, gui.info.getRegisteredRobotNum());
		}
	}

	@Test
	void aboutFromMenuAndToolbar() throws Exception {
		start();
		gui.clickLater(gui.menu(MENU_HELP, MENU_HELP_ABOUT));
		gui.press(gui.dialog(DIALOG_ABOUT_TITLE[1]), "OK");
		gui.clickLater(gui.tool(TOOLBAR_INFO_TIP));
		gui.press(gui.dialog(DIALOG_ABOUT_TITLE[1]), "OK");
	}

	@Test
	void routeIndicatorJoinsClicksAndResetClearsIt() throws Exception {
		start();
		Composite route = gui.group(NTTAB_ROUTEGROUP);
		Canvas canvas = gui.get(() -> Gui.all(route, Canvas.class).get(0));
		// as a user clicks on the canvas once it is drawn: a paint still due would erase the route
		int[] paints = new int[1];
		gui.run(() -> {
			canvas.addListener(SWT.Paint, e -> paints[0]++);
			canvas.redraw();
		});
		// paints is only changed on the UI thread, so it is read through get.
		Gui.waitFor(() -> gui.get(() -> paints[0]) > 0, "the route canvas to be painted");
		gui.run(() -> {
			// Both clicks lie on the diagonal x = y, so the line joining them passes the checked
			// point at 85,85.
			for (int xy : new int[] { 40, 120 }) {
				Event e = new Event();
				e.x = xy;
				e.y = xy;
				e.button = 1;
				canvas.notifyListeners(SWT.MouseDown, e);
			}
		});
		// the dot at the second click, and the line to it drawn with smoothing
		assertEquals(new RGB(0, 0, 255), pixel(canvas, 125, 125));
		RGB line = pixel(canvas, 85, 85);
		// Smoothing blends the line's edge pixels, so the check requires full blue with little red
		// rather than one exact colour.
		assertTrue(line.blue == 255 && line.red < 100, line.toString());

		gui.run(() -> {
			for (Button b : Gui.all(route, Button.class)) {
				if (b.getText().equals(NTTAB_ROUTE_RESETBTN[1])) {
					Gui.fire(b);
				}
			}
		});
		RGB white = gui.get(() -> gui.display.getSystemColor(SWT.COLOR_WHITE).getRGB());
		// The reset may repaint later, so the test waits until the line pixel reads the system
		// white.
		Gui.waitFor(() -> pixel(canvas, 85, 85).equals(white), "the route to be cleared");
	}

	private RGB pixel(Canvas canvas, int x, int y) {
		return gui.get(() -> {
			// One pixel of the canvas is copied into a 1x1 image, and its colour is read through
			// the image palette. The GC and the image hold system resources, so both are disposed.
			GC gc = new GC(canvas);
			Image img = new Image(gui.display, 1, 1);
			gc.copyArea(img, x, y);
			gc.dispose();
			RGB rgb = img.getImageData().palette.getRGB(img.getImageData().getPixel(0, 0));
			img.dispose();
			return rgb;
		});
	}

	@Test
	void promptAppendsPromptOnEnter() throws Exception {
		start();
		Composite promptGroup = gui.group(NTTAB_PROMPTGROUP);
		Text prompt = gui.get(() -> Gui.all(promptGroup, Text.class).get(0));
		String text = gui.get(() -> {
			// The text already ends in a new line, and KeyUp with CR is sent by hand. The expected
			// text shows the prompt appended after the text.
			prompt.setText("hello\n");
			Event e = new Event();
			e.keyCode = SWT.CR;
			prompt.notifyListeners(SWT.KeyUp, e);
			return prompt.getText();
		});
		assertEquals("hello\nprompt>", text);
	}
}
