/*
 * On a close event, asks the GUI held by SelravelInfo whether its camera thread runs and, if so,
 * stops it by calling cameraThreadStop with false.
 */
package selravel.ui.listener;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import selravel.util.SelravelInfo;

public class SelravelCloseListener implements Listener {

	private SelravelInfo info;
	
	public SelravelCloseListener(SelravelInfo info) {
		this.info = info;
	}

	@Override
	public void handleEvent(Event e) {
		// 終了前に後処理
		if (info.getSelravelGUI().isCameraThread()) {
			// カメラスレッド稼動中の場合は終了
			info.getSelravelGUI().cameraThreadStop(false);
		}
	}

}
