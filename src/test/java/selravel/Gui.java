package selravel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import selravel.ui.GUIDef;
import selravel.ui.listener.SelravelCloseListener;
import selravel.util.SelravelInfo;

/**
 * Test helper: starts Roboministrator.main on one UI thread, as a user starts the program, and
 * drives its widgets from the test thread through their listeners.
 */
public class Gui {
	private static Thread uiThread;
	private static final ExecutorService UI = Executors.newSingleThreadExecutor(r -> {
		uiThread = new Thread(r, "ui");
		uiThread.setDaemon(true);
		return uiThread;
	});

	public final Display display;
	public final Shell shell;
	public final SelravelInfo info;
	public final int lang;
	private final Future<?> run;

	private Gui(Future<?> run, Display display, Shell shell, SelravelInfo info) {
		this.run = run;
		this.display = display;
		this.shell = shell;
		this.info = info;
		this.lang = info.getLanguage();
	}

	/** Writes Roboministrator.properties in the working directory; no lines: no file. */
	public static void settings(String... lines) throws IOException {
		Path file = Paths.get("Roboministrator.properties");
		Files.deleteIfExists(file);
		if (lines.length > 0) {
			Files.write(file, List.of(lines));
		}
	}

	/** Starts main of this class in a JVM of its own, working in dir; its errors join its output. */
	public static Process startApart(Path dir, Class<?> main) throws IOException {
		return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-Dbasedir=" + System.getProperty("basedir"),
				main.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
	}

	public static Gui start(String... args) throws Exception {
		Path res = Paths.get("resources");
		if (!Files.exists(res)) {
			Files.createDirectories(res);
			try (var files = Files.list(Paths.get(System.getProperty("basedir"), "resources"))) {
				for (Path f : (Iterable<Path>) files::iterator) {
					Files.copy(f, res.resolve(f.getFileName()));
				}
			}
		}
		Future<?> run = UI.submit(() -> Roboministrator.main(args));
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			if (run.isDone()) {
				run.get();
			}
			Display d = uiThread == null ? null : Display.findDisplay(uiThread);
			Gui gui = null;
			try {
				gui = d == null ? null : find(run, d);
			} catch (RuntimeException e) {
				// the display is still being made
			}
			if (gui != null) {
				return gui;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the main window did not open");
	}

	private static Gui find(Future<?> run, Display d) {
		Gui[] gui = new Gui[1];
		d.syncExec(() -> {
			// as a user waits for the window to open and take focus: it redraws when focus comes
			if (d.getData("activate filter") == null) {
				d.setData("activate filter", Boolean.TRUE);
				d.addFilter(SWT.Activate, e -> e.widget.setData("activated", Boolean.TRUE));
			}
			for (Shell s : d.getShells()) {
				if (s.getText().startsWith("Roboministrator") && s.isVisible() && s.getData("activated") != null) {
					try {
						Field f = SelravelCloseListener.class.getDeclaredField("info");
						f.setAccessible(true);
						gui[0] = new Gui(run, d, s, (SelravelInfo) f.get(s.getListeners(SWT.Close)[0]));
					} catch (ReflectiveOperationException e) {
						throw new AssertionError(e);
					}
				}
			}
		});
		return gui[0];
	}

	/** Runs on the UI thread and gives the result. */
	public <T> T get(Callable<T> c) {
		Object[] result = new Object[1];
		RuntimeException[] failure = new RuntimeException[1];
		display.syncExec(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				failure[0] = new RuntimeException(e);
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public void run(Runnable r) {
		display.syncExec(r);
	}

	/** For a click that opens a modal dialog: it returns at once. */
	public void later(Runnable r) {
		display.asyncExec(r);
	}

	public void click(Widget w) {
		run(() -> fire(w));
	}

	/** For a click that opens a modal dialog: it returns at once. */
	public void clickLater(Widget w) {
		later(() -> fire(w));
	}

	public static void fire(Widget w) {
		if (w instanceof MenuItem && (w.getStyle() & SWT.RADIO) != 0) {
			((MenuItem) w).setSelection(true);
		}
		if (w instanceof Button && (w.getStyle() & SWT.RADIO) != 0) {
			((Button) w).setSelection(true);
		}
		w.notifyListeners(SWT.Selection, new Event());
	}

	public static void waitFor(BooleanSupplier cond, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(30);
		}
	}

	/** A menu bar item by its GUIDef texts. */
	public MenuItem menu(String[]... path) {
		return get(() -> {
			Menu m = shell.getMenuBar();
			MenuItem item = null;
			for (String[] text : path) {
				item = null;
				for (MenuItem i : m.getItems()) {
					if (i.getText().equals(text[lang])) {
						item = i;
					}
				}
				m = item.getMenu();
			}
			return item;
		});
	}

	/** A toolbar item by its GUIDef tooltip. */
	public ToolItem tool(String[] tip) {
		return get(() -> {
			for (ToolItem i : all(shell, ToolBar.class).get(0).getItems()) {
				if (i.getToolTipText().equals(tip[lang])) {
					return i;
				}
			}
			return null;
		});
	}

	public static <T extends Control> List<T> all(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control c : ((Composite) root).getChildren()) {
				found.addAll(all(c, type));
			}
		}
		return found;
	}

	/** The group with this GUIDef title. */
	public Group group(String[] title) {
		return get(() -> {
			for (Group g : all(shell, Group.class)) {
				if (g.getText().equals(title[lang])) {
					return g;
				}
			}
			return null;
		});
	}

	/** The item texts under the tree's root. */
	public List<String> robots() {
		return get(() -> {
			List<String> texts = new ArrayList<String>();
			for (TreeItem i : all(shell, Tree.class).get(0).getItem(0).getItems()) {
				texts.add(i.getText());
			}
			return texts;
		});
	}

	/** A mouse press on the tree item with this text, or on the root when it is null. */
	public void clickTree(String text, int button) {
		Event e = new Event();
		e.button = button;
		try {
			waitFor(() -> get(() -> {
				Tree tree = all(shell, Tree.class).get(0);
				TreeItem item = tree.getItem(0);
				item.setExpanded(true);
				for (TreeItem i : item.getItems()) {
					if (i.getText().equals(text)) {
						item = i;
					}
				}
				Rectangle b = item.getBounds();
				e.x = b.x + 2;
				e.y = b.y + b.height / 2;
				return tree.getItem(new Point(e.x, e.y)) == item;
			}), "the tree item " + text);
		} catch (InterruptedException ie) {
			throw new AssertionError(ie);
		}
		later(() -> all(shell, Tree.class).get(0).notifyListeners(SWT.MouseDown, e));
	}

	/** The popup menu that a right click on the tree shows. */
	public Menu popup(String text) {
		Menu[] shown = new Menu[1];
		Listener l = e -> {
			if (e.widget instanceof Menu) {
				shown[0] = (Menu) e.widget;
			}
		};
		run(() -> display.addFilter(SWT.Show, l));
		clickTree(text, 3);
		try {
			waitFor(() -> shown[0] != null, "the popup menu");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			run(() -> display.removeFilter(SWT.Show, l));
		}
		run(() -> shown[0].setVisible(false));
		return shown[0];
	}

	public MenuItem popupItem(String robot, String[] text) {
		Menu m = popup(robot);
		return get(() -> {
			for (MenuItem i : m.getItems()) {
				if (i.getText().equals(text[lang])) {
					return i;
				}
			}
			return null;
		});
	}

	/** Waits for a dialog with this title. */
	public Shell dialog(String title) throws InterruptedException {
		Shell[] found = new Shell[1];
		waitFor(() -> get(() -> {
			for (Shell s : display.getShells()) {
				if (s != shell && s.isVisible() && s.getText().equals(title)) {
					found[0] = s;
				}
			}
			return found[0] != null;
		}), "the dialog " + title);
		return found[0];
	}

	/** Presses the dialog's button with this label (mnemonics left out). */
	public void press(Shell dialog, String label) {
		run(() -> {
			for (Button b : all(dialog, Button.class)) {
				if (b.getText().replace("&", "").equals(label)) {
					fire(b);
					return;
				}
			}
			throw new AssertionError("no button " + label);
		});
	}

	/** Fills the register dialog and presses OK or Cancel. */
	public void register(String name, String addr, String button) throws InterruptedException {
		Shell d = dialog(GUIDef.DIALOG_REG_TITLE[lang]);
		run(() -> {
			List<Text> texts = all(d, Text.class);
			texts.get(0).setText(name);
			texts.get(1).setText(addr);
		});
		press(d, button);
	}

	public String logText() {
		return get(() -> {
			for (CTabItem t : all(shell, CTabFolder.class).get(0).getItems()) {
				if (t.getText().equals(GUIDef.TABFOLDER_CONSOLE[lang])) {
					return ((Text) t.getControl()).getText();
				}
			}
			return null;
		});
	}

	public boolean enabled(ToolItem item) {
		return get(() -> item.getEnabled());
	}

	/** Closes the window as a user does and waits for main to return. */
	public void close() throws Exception {
		if (!run.isDone()) {
			display.asyncExec(() -> {
				for (Shell s : display.getShells()) {
					if (s != shell) {
						s.dispose();
					}
				}
				shell.close();
			});
			run.get(20, TimeUnit.SECONDS);
		}
	}
}
