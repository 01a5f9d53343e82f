/*
 * Adds a console tab with an icon and a localized title to a tab folder. The tab holds a
 * multi-line, scrolling text. addConsoleText hands each message to the default display's UI
 * thread, which appends it as a new line.
 */
package selravel.ui;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import selravel.util.SelravelInfo;

public class ConsoleTab {
	private Image tabIcon;
	private CTabItem consoleTabItem;
	private Text consoleText;
	/**
	 * Index into GUIDef.TABFOLDER_CONSOLE for the tab title.
	 */
	private int language;
	
	public ConsoleTab(CTabFolder tabFolder, SelravelInfo rm) {
		language = rm.getLanguage();

		// image registry
		ImageRegistry imgReg = new ImageRegistry();
		// If the icon fails to load, the exception is swallowed, tabIcon stays null, and the tab
		// shows no image.
		try {
			tabIcon = new Image(Display.getDefault(),
				GUIDef.TABFOLDER_ICONPATH);
			imgReg.put(GUIDef.APPLICATION_ICONPATH, tabIcon);
		} catch (SWTException e) {

		}

		// create new CTabItem in CTabFolder
		consoleTabItem = new CTabItem(tabFolder, SWT.NONE);
		consoleTabItem.setText(GUIDef.TABFOLDER_CONSOLE[language]);
		consoleTabItem.setImage(tabIcon);

		// The text's parent must be the folder itself, or setControl rejects it.
		consoleText = new Text(tabFolder, SWT.MULTI |
			SWT.BORDER |
			SWT.V_SCROLL);
		consoleTabItem.setControl(consoleText);
	}
	
	/**
	 * asyncExec returns at once, so callers on any thread do not wait for the append.
	 */
	public void addConsoleText(final String msg) {
		if (Display.getDefault()==null) return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// A message queued while the window closes finds the text disposed.
				if (consoleText!=null && !consoleText.isDisposed()) {
					consoleText.append(msg + "\n");
				}
			}
		});
	}
}
