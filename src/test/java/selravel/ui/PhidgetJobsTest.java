/*
 * Drives the Phidget Sensor group of the started program against Board, a loopback ServerSocket in
 * the sensor board's place. Before each test, the settings select language 1 and the three
 * connection buttons are found by their tooltips. A test opens the connection wizard with the New
 * button, fills it in and presses Finish. The board then sends lines of a port number and a value,
 * and the test waits for the joystick and slider labels to show them. A new Detach message in the
 * console tab marks a disconnect, and the buttons' enabled states show whether a board is linked.
 */
package selravel.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selravel.ui.GUIDef.*;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selravel.Gui;

/**
 * Job 12: the Phidget Sensor group, from the started program, with a ServerSocket on loopback in
 * the board's place.
 */
class PhidgetJobsTest {
	private Gui gui;
	private Button newCon, reCon, disCon;

	/** In the board's place: sends lines to every kit linked to it. */
	static class Board implements AutoCloseable {
		/**
		 * The socket listens on loopback. Port 0 picks a free port, which getLocalPort reads back.
		 */
		final ServerSocket server;
		/**
		 * The accept thread fills this list while the test thread reads it, hence a copy-on-write
		 * list. The same list type also lets linked remove entries while iterating.
		 */
		final List<Socket> kits = new CopyOnWriteArrayList<Socket>();

		Board(int port) throws IOException {
			server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
			Thread t = new Thread(() -> {
				try {
					while (true) {
						kits.add(server.accept());
					}
				} catch (IOException e) {
					// closed
				}
			});
			t.setDaemon(true);
			t.start();
		}

		void send(String lines) throws IOException {
			for (Socket s : kits) {
				// With autoflush, println sends the text at once with a line end added. Each \n
				// inside the text already splits it into several lines.
				new PrintWriter(s.getOutputStream(), true).println(lines);
			}
		}

		/** The kits still linked: a closed link reads end of stream. */
		int linked() throws IOException {
			for (Socket s : kits) {
				// The short timeout turns a read that would block into SocketTimeoutException,
				// which means the link is still open. A return of -1 means the program closed its
				// side. A byte that does arrive is consumed, and that kit still counts as linked.
				s.setSoTimeout(50);
				try {
					if (s.getInputStream().read() == -1) {
						kits.remove(s);
					}
				} catch (java.net.SocketTimeoutException e) {
					// still linked
				}
			}
			return kits.size();
		}

		@Override
		public void close() throws IOException {
			server.close();
			// Closing the server ends the accept thread, and each accepted socket is closed as
			// well.
			for (Socket s : kits) {
				s.close();
			}
		}
	}

	@BeforeEach
	void start() throws Exception {
		Gui.settings("language=1");
		gui = Gui.start();
		// Buttons are matched by their language-1 tooltips. A field stays null if no tooltip
		// matches.
		gui.run(() -> {
			for (Button b : Gui.all(gui.shell, Button.class)) {
				String tip = b.getToolTipText();
				if (NTTAB_PHDGET_TOOL1[1].equals(tip)) {
					newCon = b;
				} else if (NTTAB_PHDGET_TOOL2[1].equals(tip)) {
					reCon = b;
				} else if (NTTAB_PHDGET_TOOL3[1].equals(tip)) {
					disCon = b;
				}
			}
		});
	}

	@AfterEach
	void close() throws Exception {
		gui.close();
	}

	private String label(String[] title) {
		Group group = gui.group(title);
		return gui.get(() -> Gui.all(group, Label.class).get(0).getText());
	}

	/**
	 * New and Reconnect must be enabled exactly when no board is linked, and Disconnect exactly
	 * when one is.
	 */
	private void assertLinked(boolean linked) {
		assertEquals(!linked, gui.get(() -> newCon.getEnabled()));
		assertEquals(!linked, gui.get(() -> reCon.getEnabled()));
		assertEquals(linked, gui.get(() -> disCon.getEnabled()));
	}

	/** Opens the wizard and gives the page that shows. */
	private IWizardPage wizard() throws Exception {
		// The wizard is modal, so New is clicked later and the test then waits for the wizard's
		// shell. The shell's data holds the WizardDialog.
		gui.clickLater(newCon);
		Shell d = gui.dialog(WIZARD_PHIDGET_TITLE[1]);
		return gui.get(() -> ((WizardDialog) d.getData()).getCurrentPage());
	}

	private Shell shellOf(IWizardPage page) {
		return gui.get(() -> page.getControl().getShell());
	}

	/** On the connection page: Remote PC with these fields. */
	private void remote(IWizardPage page, String serial, String addr, String port) {
		gui.run(() -> {
			Composite c = (Composite) page.getControl();
			// The page's second button is fired as the Remote PC choice. The texts are then
			// serial, address, port and password, in that order.
			Gui.fire(Gui.all(c, Button.class).get(1));
			List<Text> texts = Gui.all(c, Text.class);
			texts.get(0).setText(serial);
			texts.get(1).setText(addr);
			texts.get(2).setText(port);
			texts.get(3).setText("secret");
		});
	}

	/** Presses Disconnect and waits for the Detach message. */
	private void disconnect() throws InterruptedException {
		// Splitting on Detach gives the number of occurrences plus one. The wait ends when that
		// count grows past the count taken before the click.
		int detaches = gui.logText().split("Detach", -1).length;
		gui.click(disCon);
		Gui.waitFor(() -> gui.logText().split("Detach", -1).length > detaches, "the Detach message");
	}

	private String error(IWizardPage page) {
		return gui.get(() -> ((DialogPage) page).getErrorMessage());
	}

	@Test
	void localBoardThroughTheWizardFeedsTheLabelsAndReconnects() throws Exception {
		try (Board board = new Board(5001)) {
			// Finish on the first page keeps the defaults, and these link to the board listening
			// on port 5001.
			gui.press(shellOf(wizard()), "Finish");
			Gui.waitFor(() -> gui.logText().contains("Attach"), "the Attach message");
			assertLinked(true);
			Gui.waitFor(() -> board.kits.size() == 1, "the link");

			// With the default ports, 0 and 1 feed joystick x and y, and 2 feeds the slider.
			board.send("0 100\n1 200\n2 300");
			Gui.waitFor(() -> "(value) = 300".equals(label(NTTAB_PHIDGET_SLIDER)), "the slider label");
			assertEquals("(x, y) = 100, 200", label(NTTAB_PHIDGET_JOYGROUP));

			disconnect();
			assertLinked(false);
			// After Disconnect the board reads end of stream, so no kit stays linked.
			assertEquals(0, board.linked());

			// Reconnect links again without the wizard, and the joystick x label still shows 100
			// from before.
			gui.click(reCon);
			assertLinked(true);
			Gui.waitFor(() -> board.kits.size() == 1, "the new link");
			board.send("1 7");
			Gui.waitFor(() -> "(x, y) = 100, 7".equals(label(NTTAB_PHIDGET_JOYGROUP)), "the joystick label");
			disconnect();
		}
	}

	@Test
	void remoteBoardOnChosenPorts() throws Exception {
		try (Board board = new Board(0)) {
			IWizardPage page = wizard();
			remote(page, "12345", "127.0.0.1", String.valueOf(board.server.getLocalPort()));
			Shell d = shellOf(page);
			gui.press(d, "Next >");
			gui.run(() -> {
				// joystick X on 3, Y on 4, slider on 5, typed: each swaps with the row on that port
				List<Combo> combos = Gui.all(d, Combo.class);
				for (int i = 0; i < 3; i++) {
					combos.get(i).setText(String.valueOf(i + 3));
					// Combos 0 to 2 get the port numbers typed in, and combos 3 to 5 select
					// indexes 0 to 2. One Modify event on the first combo then makes the page read
					// the changes.
					combos.get(i + 3).select(i);
				}
				combos.get(0).notifyListeners(SWT.Modify, new Event());
			});
			gui.press(d, "Finish");
			assertLinked(true);
			Gui.waitFor(() -> board.kits.size() == 1, "the link");

			// Port 0 is not one of the chosen ports, so 99 must reach neither label. The slider
			// shows 33 from port 5.
			board.send("3 11\n4 22\n5 33\n0 99");
			Gui.waitFor(() -> "(value) = 33".equals(label(NTTAB_PHIDGET_SLIDER)), "the slider label");
			assertEquals("(x, y) = 11, 22", label(NTTAB_PHIDGET_JOYGROUP));
			disconnect();
		}
	}

	@Test
	void noBoardTimesOutAndLeavesTheButtons() throws Exception {
		int port;
		// Opening and closing a ServerSocket on port 0 yields a port with nothing listening, so
		// the connect below can only time out.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		IWizardPage page = wizard();
		remote(page, "12345", "127.0.0.1", String.valueOf(port));
		gui.press(shellOf(page), "Finish");
		Gui.waitFor(() -> gui.logText().contains("No InterfaceKit attached"), "the timeout message");
		assertLinked(false);
		assertTrue(gui.get(() -> reCon.getEnabled()));
	}

	@Test
	void wizardChecksItsFieldsAndDistinctPorts() throws Exception {
		IWizardPage page = wizard();
		Shell d = shellOf(page);
		assertNull(error(page));
		// Each call sets all four fields again, and the first field that fails gives the message.
		// A four-digit serial gives ERR1, a blank address gives ERR2 and a non-numeric port gives
		// ERR3.
		remote(page, "1234", "", "");
		assertEquals(WIZARD_PHIDGET_P1_ERR1[1], error(page));
		remote(page, "12345", "", "");
		assertEquals(WIZARD_PHIDGET_P1_ERR2[1], error(page));
		remote(page, "12345", "127.0.0.1", "port");
		assertEquals(WIZARD_PHIDGET_P1_ERR3[1], error(page));
		assertFalse(gui.get(() -> page.isPageComplete()));
		remote(page, "12345", "127.0.0.1", "5001");
		assertNull(error(page));

		gui.press(d, "Next >");
		IWizardPage sensors = gui.get(() -> ((WizardDialog) d.getData()).getCurrentPage());
		Combo y = gui.get(() -> Gui.all((Control) sensors.getControl(), Combo.class).get(1));
		// The second combo is joystick Y. Setting it to 0 puts it on the same port as X, which the
		// sensors page refuses, and 1 makes the ports distinct again.
		gui.run(() -> y.setText("0"));
		assertTrue(error(sensors).startsWith(WIZARD_PHIDGET_P2_ERR1[1]), error(sensors));
		assertFalse(gui.get(() -> sensors.isPageComplete()));
		gui.run(() -> y.setText("1"));
		assertNull(error(sensors));
		// Cancel closes the wizard without linking to anything.
		gui.press(d, "Cancel");
	}
}
