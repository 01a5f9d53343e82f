/*
 * Builds a tab in an SWT CTabFolder whose upper half holds six rows of robot command controls
 * beside a route canvas, and whose lower half holds Phidget connection buttons with joystick and
 * slider readouts beside a free-text prompt. Each command row reads its combo and spinners when
 * its Send button is pressed and passes them, with the RobotInfo given through setRobotInfo, to
 * the shared NetTansorCmd; until that RobotInfo is set the buttons only log. The same object is
 * registered as every Phidget listener on its PhidgetIKP. Sensor changes are stored in the
 * PhidgetInfo that the connection buttons create, then pushed to the readout labels on the UI
 * thread.
 */
package selravel.ui;

import com.phidgets.event.AttachEvent;
import com.phidgets.event.AttachListener;
import com.phidgets.event.DetachEvent;
import com.phidgets.event.DetachListener;
import com.phidgets.event.ErrorEvent;
import com.phidgets.event.ErrorListener;
import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.OutputChangeEvent;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

import java.util.logging.Level;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import selravel.robot.NetTansorCmd;
import selravel.robot.RobotInfo;
import selravel.sensor.PhidgetDef;
import selravel.sensor.PhidgetIKP;
import selravel.sensor.PhidgetInfo;
import selravel.util.SelravelDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

/**
 * Implements all six Phidget listener interfaces so one instance both owns the widgets and
 * receives the device events that update them; five of the callbacks only log.
 */
public class NetTansorTab implements AttachListener, DetachListener,
		ErrorListener, InputChangeListener, OutputChangeListener,
		SensorChangeListener {
	/**
	 * Passed as the timeout of every waitForAttachment call made by the new-connection and
	 * reconnect buttons.
	 */
	private static final int PhidgetTimeout = 1000;

	private CTabItem tabItem;

	/**
	 * Index into the GUIDef string arrays for every label and tooltip; it is -1 only until the
	 * constructor's first line replaces it from SelravelInfo.
	 */
	private int language = -1;
	/**
	 * Target robot for every Send button; null until setRobotInfo is called, and each handler
	 * checks it first, so a press before then only logs.
	 */
	private RobotInfo rInfo;
	private SelravelLogger logger;
	/**
	 * Read by the Send handlers at click time, not when they are created, so assigning it at the
	 * end of the constructor still comes before any press can reach it.
	 */
	private NetTansorCmd ntCmd;

	private PhidgetIKP pIKP;
	/**
	 * Connection settings for the Phidget board; null until the wizard finishes with OK. The
	 * reconnect button does nothing while it is null, and sensorChanged stores readings in it.
	 */
	private PhidgetInfo pInfo;

	private Image tabIcon;
	private SashForm mainSash;
	private SashForm subSash, subSash2;

	// Operation Group
	private Group opeGroup;
	private Composite opeComp1;
	private Combo opeCombo1;
	private Spinner opeSp11, opeSp12;
	private Composite opeComp11;
	private Button opeBtn1;

	private Composite opeComp2;
	private Combo opeCombo2;
	private Spinner opeSp21, opeSp22;
	private Composite opeComp21;
	private Button opeBtn2;

	private Composite opeComp3;
	private Combo opeCombo3;
	private Composite opeComp31;
	private Button opeBtn3;

	private Composite opeComp4;
	private Combo opeCombo4;
	private Spinner opeSp41, opeSp42, opeSp43;
	private Button opeBtn4;

	private Composite opeComp5;
	private Combo opeCombo5;
	private Spinner opeSp51, opeSp52;
	private Composite opeComp51;
	private Button opeBtn5;

	private Composite opeComp6;
	private Combo opeCombo6;
	private Spinner opeSp61, opeSp62;
	private Composite opeComp61;
	private Button opeBtn6;

	// Route Group
	private Group routeGroup;
	private Composite routeComp;
	private Button routeStartBtn, routeStopBtn, routeResetBtn;
	private Canvas routeCanvas;

	// Phidget Group
	private Group phidgetGroup;
	private Image phidgetNewConIcon;
	private Button phidgetNewConBtn;
	private Image phidgetReConIcon;
	private Button phidgetReConBtn;
	private Image phidgetDisBtnIcon;
	private Button phidgetDisBtn;
	private Composite phidgetComp1, phidgetComp2;
	private Font infoFont;
	private Group phidgetJoyGroup;
	private Label phidgetJoyLabel;
	/**
	 * Latest joystick readings, written by sensorChanged before it queues the label update; the
	 * queued runnable reads these fields when it runs, so it shows the most recent values rather
	 * than those of its own event.
	 */
	private int phidgetJoyX, phidgetJoyY;
	private Group phidgetSliderGroup;
	private Label phidgetSliderLabel;
	private int phidgetSliderV;
	// Prompt Group
	private Group promptGroup;
	private Text promptText;
	
	/**
	 * Last left-click position on the route canvas; (0, 0) stands for "no previous point" and is
	 * set at start and by the reset button.
	 */
	final Point prePoint;

	public NetTansorTab(CTabFolder tabFolder, final SelravelInfo info) {
		language = info.getLanguage();
		logger = info.getSelravelLogger();
		
		// The registry disposes the images it holds when the display is disposed, which frees the
		// four images made here without an explicit dispose in this class.
		ImageRegistry imgReg = new ImageRegistry();
		// If one image file fails to load, the exception skips the remaining loads and puts, so
		// that image and the ones after it stay null.
		try {
			tabIcon = new Image(Display.getDefault(),
					GUIDef.APPLICATION_ICONPATH);

			phidgetNewConIcon = new Image(Display.getDefault(), GUIDef.NTTAB_PHIDGET_NEWCONICON);
			phidgetReConIcon = new Image(Display.getDefault(), GUIDef.NTTAB_PHIDGET_RECONICON);
			phidgetDisBtnIcon = new Image(Display.getDefault(), GUIDef.NTTAB_PHIDGET_DISCONICON);
			imgReg.put(GUIDef.APPLICATION_ICONPATH, tabIcon);
			imgReg.put(GUIDef.NTTAB_PHIDGET_NEWCONICON, phidgetNewConIcon);
			imgReg.put(GUIDef.NTTAB_PHIDGET_RECONICON, phidgetReConIcon);
			imgReg.put(GUIDef.NTTAB_PHIDGET_DISCONICON, phidgetDisBtnIcon);
		} catch (SWTException e) {
			logger.log(Level.SEVERE, "エラー", e);
		}
		
		//Phidget情報の初期化
		pIKP = new PhidgetIKP(info);
		// Listeners are added once, before any connection exists, so they are in place for the
		// first attach and every later one.
		pIKP.addAttachListener(this);
		pIKP.addDetachListener(this);
		pIKP.addErrorListener(this);
		pIKP.addInputChangeListener(this);
		pIKP.addOutputChangeListener(this);
		pIKP.addSensorChangeListener(this);
		
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(GUIDef.TABFOLDER_NETTANSOR[language]);
		tabItem.setImage(tabIcon);
		// Makes the new tab the visible one as soon as it is created.
		tabFolder.setSelection(tabItem);

		// mainSash stacks two horizontal sashes: the upper pairs the command group with the route
		// group, the lower the Phidget group with the prompt group. It is parented to the tab
		// folder because it becomes the tab item's control.
		mainSash = new SashForm(tabFolder, SWT.VERTICAL);
		subSash = new SashForm(mainSash, SWT.HORIZONTAL);
		subSash2 = new SashForm(mainSash, SWT.HORIZONTAL);

		// オペレーショングループ
		opeGroup = new Group(subSash, SWT.SHADOW_IN);
		opeGroup.setText(GUIDef.NTTAB_OPEGROUP[language]);
		opeGroup.setLayout(new FillLayout(SWT.VERTICAL));
		opeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		// opeGroup1 前進後退
		Group opeGroup1 = new Group(opeGroup, SWT.NONE);
		opeGroup1.setLayout(new GridLayout(1, true));
		opeGroup1.setLayout(new FillLayout());
		opeComp1 = new Composite(opeGroup1, SWT.NONE);
		opeComp1.setLayout(new RowLayout(SWT.HORIZONTAL));
		// Combos are made without SWT.READ_ONLY, so the user can type into them; typed text leaves
		// getSelectionIndex at -1, which each Send handler has to cope with.
		opeCombo1 = new Combo(opeComp1, SWT.NONE);
		opeCombo1.setLayoutData(new RowData(GUIDef.NTTAB_OPE_COMBO_X, GUIDef.NTTAB_OPE_COMBO_Y));
		opeCombo1.add(GUIDef.NTTAB_OPE_FWCMD[language]);
		opeCombo1.add(GUIDef.NTTAB_OPE_BKCMD[language]);
		opeCombo1.setText(GUIDef.NTTAB_OPE_FWCMD[language]);
		// Selecting index 0 means a Send press without touching the combo issues the first command
		// in the list.
		opeCombo1.select(0);
		opeSp11 = new Spinner(opeComp1, SWT.BORDER);
		opeSp11.setMinimum(SelravelDef.NTPOWER_MIN);
		opeSp11.setMaximum(SelravelDef.NTPOWER_MAX);
		opeSp11.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp11.setToolTipText(GUIDef.NTTAB_OPESP11_TOOLTIP[language]);
		opeSp12 = new Spinner(opeComp1, SWT.BORDER);
		opeSp12.setMinimum(SelravelDef.NTDISTANCE_MIN);
		opeSp12.setMaximum(SelravelDef.NTDISTANCE_MAX);
		opeSp12.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp12.setToolTipText(GUIDef.NTTAB_OPESP12_TOOLTIP[language]);
		opeComp11 = new Composite(opeComp1, SWT.NONE);
		// Empty fixed-size composite that takes the place of the third spinner row four has,
		// pushing the Send button to the right; rows two, five and six repeat it.
		opeComp11.setLayoutData(new RowData(44, 22));
		opeBtn1 = new Button(opeComp1, SWT.NONE);
		opeBtn1.setText(GUIDef.NTTAB_OPE_SENDBTN[language]);
		opeBtn1.setLayoutData(new RowData(GUIDef.NTTAB_OPE_BTN_X, GUIDef.NTTAB_OPE_BTN_Y));
		opeBtn1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "FB Command");
				// Index 0 sends forward and 1 backward, with power from opeSp11 and distance from
				// opeSp12; any other index, such as -1 after typing, matches neither branch, so
				// res stays 0 and nothing is sent or logged. The last three arguments are always
				// passed as -1.
				if (rInfo != null) {
					int res = 0;
					if (opeCombo1.getSelectionIndex() == 0)
						res = ntCmd.sendCmdForward(rInfo, opeSp11
								.getSelection(), opeSp12.getSelection(), -1,
								-1, -1);
					else if (opeCombo1.getSelectionIndex() == 1)
						res = ntCmd.sendCmdBackward(rInfo, opeSp11
								.getSelection(), opeSp12.getSelection(), -1,
								-1, -1);
					// Only a negative return counts as failure; the initial 0 means a skipped send
					// never raises a warning.
					if (res < 0) {
						logger.log(Level.WARNING, "Send FB command error ErrorCode("
								+res + ")");
					}
				}
			}
		});

		Group opeGroup2 = new Group(opeGroup, SWT.NONE);
		opeGroup2.setLayout(new FillLayout());
		opeComp2 = new Composite(opeGroup2, SWT.NONE);
		opeComp2.setLayout(new RowLayout(SWT.HORIZONTAL));
		opeCombo2 = new Combo(opeComp2, SWT.NONE);
		opeCombo2.setLayoutData(new RowData(GUIDef.NTTAB_OPE_COMBO_X, GUIDef.NTTAB_OPE_COMBO_Y));
		opeCombo2.add(GUIDef.NTTAB_OPE_RRCMD[language]);
		opeCombo2.add(GUIDef.NTTAB_OPE_RLCMD[language]);
		opeCombo2.add(GUIDef.NTTAB_OPE_CFRCMD[language]);
		opeCombo2.add(GUIDef.NTTAB_OPE_CFLCMD[language]);
		opeCombo2.add(GUIDef.NTTAB_OPE_CBRCMD[language]);
		opeCombo2.add(GUIDef.NTTAB_OPE_CBLCMD[language]);
		opeCombo2.setText(GUIDef.NTTAB_OPE_RRCMD[language]);
		opeCombo2.select(0);
		opeSp21 = new Spinner(opeComp2, SWT.BORDER);
		opeSp21.setMinimum(SelravelDef.NTPOWER_MIN);
		opeSp21.setMaximum(SelravelDef.NTPOWER_MAX);
		opeSp21.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp21.setToolTipText(GUIDef.NTTAB_OPESP21_TOOLTIP[language]);
		opeSp22 = new Spinner(opeComp2, SWT.BORDER);
		opeSp22.setMinimum(SelravelDef.NTANGLE_MIN);
		opeSp22.setMaximum(SelravelDef.NTANGLE_MAX);
		opeSp22.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp22.setToolTipText(GUIDef.NTTAB_OPESP22_TOOLTIP[language]);
		opeComp21 = new Composite(opeComp2, SWT.NONE);
		opeComp21.setLayoutData(new RowData(44, 22));
		opeBtn2 = new Button(opeComp2, SWT.NONE);
		opeBtn2.setText(GUIDef.NTTAB_OPE_SENDBTN[language]);
		opeBtn2.setLayoutData(new RowData(GUIDef.NTTAB_OPE_BTN_X, GUIDef.NTTAB_OPE_BTN_Y));
		opeBtn2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Rotation Command");
				if (rInfo != null) {
					int res = 0;
					// Combo order and case numbers must stay in step: the six entries added above
					// map to cases 0 to 5, each passing power from opeSp21 and angle from opeSp22.
					switch (opeCombo2.getSelectionIndex()) {
					// 右旋回
					case 0:
						res = ntCmd.sendCmdRRotate(rInfo, opeSp21
								.getSelection(), opeSp22.getSelection(), -1,
								-1, -1);
						break;
					// 左旋回
					case 1:
						res = ntCmd.sendCmdLRotate(rInfo, opeSp21
								.getSelection(), opeSp22.getSelection(), -1,
								-1, -1);
						break;
					// 右カーブ前進
					case 2:
						res = ntCmd.sendCmdRFCurve(rInfo, opeSp21
								.getSelection(), opeSp22.getSelection(), -1,
								-1, -1);
						break;
					// 左カーブ前進
					case 3:
						res = ntCmd.sendCmdLFCurve(rInfo, opeSp21
								.getSelection(), opeSp22.getSelection(), -1,
								-1, -1);
						break;
					// 右カーブ後退
					case 4:
						res = ntCmd.sendCmdRBCurve(rInfo, opeSp21
								.getSelection(), opeSp22.getSelection(), -1,
								-1, -1);
						break;
					// 左カーブ後退
					case 5:
						res = ntCmd.sendCmdLBCurve(rInfo, opeSp21
								.getSelection(), opeSp22.getSelection(), -1,
								-1, -1);
						break;
					// Reached for index -1 after typed text; res stays 0, so the send warning
					// below is not logged as well.
					default:
						logger.log(Level.SEVERE, "There is no selection");
					}
					if (res < 0) {
						logger.log(Level.WARNING,
								"Send Rotation command error ErrorCode(" + res + ")");
					}
				}
			}
		});

		Group opeGroup3 = new Group(opeGroup, SWT.NONE);
		opeGroup3.setLayout(new FillLayout());
		opeComp3 = new Composite(opeGroup3, SWT.NONE);
		opeComp3.setLayout(new RowLayout(SWT.HORIZONTAL));
		opeCombo3 = new Combo(opeComp3, SWT.NONE);
		opeCombo3.add(GUIDef.NTTAB_OPE_STCMD[language]);
		opeCombo3.setText(GUIDef.NTTAB_OPE_STCMD[language]);
		opeCombo3.setLayoutData(new RowData(GUIDef.NTTAB_OPE_COMBO_X, GUIDef.NTTAB_OPE_COMBO_Y));
		opeCombo3.select(0);
		opeComp31 = new Composite(opeComp3, SWT.NONE);
		// Wider spacer because this row has no spinners; it fills the room of both so the Send
		// button sits toward the right.
		opeComp31.setLayoutData(new RowData(135, 22));
		opeBtn3 = new Button(opeComp3, SWT.NONE);
		opeBtn3.setText(GUIDef.NTTAB_OPE_SENDBTN[language]);
		opeBtn3.setLayoutData(new RowData(GUIDef.NTTAB_OPE_BTN_X, GUIDef.NTTAB_OPE_BTN_Y));
		opeBtn3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Stop Command");
				if (rInfo != null) {
					int res = 0;
					switch (opeCombo3.getSelectionIndex()) {
					// 停止
					case 0:
						// Stop takes only the robot, which is why this row has no spinners.
						res = ntCmd.sendCmdStop(rInfo);
						break;
					default:
						logger.log(Level.SEVERE, "There is no selection");
					}
					if (res < 0)
						logger.log(Level.WARNING,
								"Send Stop command error ErrorCode(" + res + ")");
				}
			}
		});

		Group opeGroup4 = new Group(opeGroup, SWT.NONE);
		opeGroup4.setLayout(new FillLayout());
		opeComp4 = new Composite(opeGroup4, SWT.NONE);
		opeComp4.setLayout(new RowLayout(SWT.HORIZONTAL));
		opeCombo4 = new Combo(opeComp4, SWT.NONE);
		opeCombo4.setLayoutData(new RowData(GUIDef.NTTAB_OPE_COMBO_X, GUIDef.NTTAB_OPE_COMBO_Y));
		opeCombo4.add(GUIDef.NTTAB_OPE_EXCMD[language]);
		opeCombo4.add(GUIDef.NTTAB_OPE_FOCMD[language]);
		opeCombo4.add(GUIDef.NTTAB_OPE_WACMD[language]);
		opeCombo4.setText(GUIDef.NTTAB_OPE_EXCMD[language]);
		opeCombo4.select(0);
		opeSp41 = new Spinner(opeComp4, SWT.BORDER);
		opeSp41.setMinimum(SelravelDef.NTPOWER_MIN);
		opeSp41.setMaximum(SelravelDef.NTPOWER_MAX);
		opeSp41.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp41.setToolTipText(GUIDef.NTTAB_OPESP41_TOOLTIP[language]);
		opeSp42 = new Spinner(opeComp4, SWT.BORDER);
		opeSp42.setMinimum(SelravelDef.NTSENS_MIN);
		opeSp42.setMaximum(SelravelDef.NTSENS_MAX);
		opeSp42.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp42.setToolTipText(GUIDef.NTTAB_OPESP42_TOOLTIP[language]);
		opeSp43 = new Spinner(opeComp4, SWT.BORDER);
		opeSp43.setMinimum(SelravelDef.NTTIME_MIN);
		opeSp43.setMaximum(SelravelDef.NTTIME_MAX);
		opeSp43.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp43.setToolTipText(GUIDef.NTTAB_OPESP43_TOOLTIP[language]);
		opeBtn4 = new Button(opeComp4, SWT.NONE);
		opeBtn4.setText(GUIDef.NTTAB_OPE_SENDBTN[language]);
		opeBtn4.setLayoutData(new RowData(GUIDef.NTTAB_OPE_BTN_X, GUIDef.NTTAB_OPE_BTN_Y));
		opeBtn4.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Operation Command");
				if (rInfo != null) {
					int res = 0;
					// All three modes take the same inputs in the same order: power, a value in
					// the NTSENS range and a value in the NTTIME range.
					switch (opeCombo4.getSelectionIndex()) {
					case 0:
						res = ntCmd.sendCmdExplore(rInfo, opeSp41
								.getSelection(), opeSp42.getSelection(),
								opeSp43.getSelection());
						break;
					case 1:
						res = ntCmd.sendCmdFollow(rInfo, opeSp41
								.getSelection(), opeSp42.getSelection(),
								opeSp43.getSelection());
						break;
					case 2:
						res = ntCmd.sendCmdWatch(rInfo, opeSp41
								.getSelection(), opeSp42.getSelection(),
								opeSp43.getSelection());
						break;
					default:
						logger.log(Level.SEVERE, "There is no selection");
					}
					if (res < 0) {
						logger.log(Level.WARNING,
								"Send Operation command error ErrorCode(" + res + ")");
					}
				}
			}
		});

		Group opeGroup5 = new Group(opeGroup, SWT.NONE);
		opeGroup5.setLayout(new FillLayout());
		opeComp5 = new Composite(opeGroup5, SWT.NONE);
		opeComp5.setLayout(new RowLayout(SWT.HORIZONTAL));
		opeCombo5 = new Combo(opeComp5, SWT.NONE);
		opeCombo5.setLayoutData(new RowData(GUIDef.NTTAB_OPE_COMBO_X, GUIDef.NTTAB_OPE_COMBO_Y));
		opeCombo5.add(GUIDef.NTTAB_OPE_BRCMD[language]);
		opeCombo5.add(GUIDef.NTTAB_OPE_DACMD[language]);
		opeCombo5.setText(GUIDef.NTTAB_OPE_BRCMD[language]);
		opeCombo5.select(0);
		opeSp51 = new Spinner(opeComp5, SWT.BORDER);
		opeSp51.setMinimum(SelravelDef.NTPOWER_MIN);
		opeSp51.setMaximum(SelravelDef.NTPOWER_MAX);
		opeSp51.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp51.setToolTipText(GUIDef.NTTAB_OPESP51_TOOLTIP[language]);
		opeSp52 = new Spinner(opeComp5, SWT.BORDER);
		opeSp52.setMinimum(SelravelDef.NTTIME_MIN);
		opeSp52.setMaximum(SelravelDef.NTTIME_MAX);
		opeSp52.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp52.setToolTipText(GUIDef.NTTAB_OPESP52_TOOLTIP[language]);
		opeComp51 = new Composite(opeComp5, SWT.NONE);
		opeComp51.setLayoutData(new RowData(44, 22));
		opeBtn5 = new Button(opeComp5, SWT.NONE);
		opeBtn5.setText(GUIDef.NTTAB_OPE_SENDBTN[language]);
		opeBtn5.setLayoutData(new RowData(GUIDef.NTTAB_OPE_BTN_X, GUIDef.NTTAB_OPE_BTN_Y));
		opeBtn5.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Run Command");
				if (rInfo != null) {
					int res = 0;
					// Both entries share power from opeSp51 and a value in the NTTIME range from
					// opeSp52.
					switch (opeCombo5.getSelectionIndex()) {
					case 0:
						res = ntCmd.sendCmdBright(rInfo, opeSp51
								.getSelection(), opeSp52.getSelection());
						break;
					case 1:
						res = ntCmd.sendCmdDark(rInfo, opeSp51
								.getSelection(), opeSp52.getSelection());
						break;
					default:
						logger.log(Level.SEVERE, "There is no selection");
					}
					if (res < 0) {
						logger.log(Level.WARNING, "Send Run command error ErrorCode("
								+res + ")");
					}
				}
			}
		});

		Group opeGroup6 = new Group(opeGroup, SWT.NONE);
		opeGroup6.setLayout(new FillLayout());
		opeComp6 = new Composite(opeGroup6, SWT.NONE);
		opeComp6.setLayout(new RowLayout(SWT.HORIZONTAL));
		opeCombo6 = new Combo(opeComp6, SWT.NONE);
		opeCombo6.setLayoutData(new RowData(GUIDef.NTTAB_OPE_COMBO_X, GUIDef.NTTAB_OPE_COMBO_Y));
		opeCombo6.add(GUIDef.NTTAB_OPE_MMCMD[language]);
		opeCombo6.setText(GUIDef.NTTAB_OPE_MMCMD[language]);
		opeCombo6.select(0);
		opeSp61 = new Spinner(opeComp6, SWT.BORDER);
		// Both spinners use the NTMOTORP range and are passed to sendCmdMM in order.
		opeSp61.setMinimum(SelravelDef.NTMOTORP_MIN);
		opeSp61.setMaximum(SelravelDef.NTMOTORP_MAX);
		opeSp61.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp61.setToolTipText(GUIDef.NTTAB_OPESP61_TOOLTIP[language]);
		opeSp62 = new Spinner(opeComp6, SWT.BORDER);
		opeSp62.setMinimum(SelravelDef.NTMOTORP_MIN);
		opeSp62.setMaximum(SelravelDef.NTMOTORP_MAX);
		opeSp62.setLayoutData(new RowData(GUIDef.NTTAB_OPE_SPIN_X, GUIDef.NTTAB_OPE_SPIN_Y));
		opeSp62.setToolTipText(GUIDef.NTTAB_OPESP62_TOOLTIP[language]);
		opeComp61 = new Composite(opeComp6, SWT.NONE);
		opeComp61.setLayoutData(new RowData(44, 22));
		opeBtn6 = new Button(opeComp6, SWT.NONE);
		opeBtn6.setText(GUIDef.NTTAB_OPE_SENDBTN[language]);
		opeBtn6.setLayoutData(new RowData(GUIDef.NTTAB_OPE_BTN_X, GUIDef.NTTAB_OPE_BTN_Y));
		opeBtn6.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Motor Command");
				if (rInfo != null) {
					int res = 0;
					switch (opeCombo6.getSelectionIndex()) {
					case 0:
						res = ntCmd.sendCmdMM(rInfo, opeSp61.getSelection(),
								opeSp62.getSelection());
						break;
					default:
						logger.log(Level.SEVERE, "There is no selection");
					}
					if (res < 0) {
						logger.log(Level.WARNING, "Send Motor command error ErrorCode("
								+res + ")");
					}
				}
			}
		});

		// ルートグループ
		routeGroup = new Group(subSash, SWT.SHADOW_IN);
		routeGroup.setText(GUIDef.NTTAB_ROUTEGROUP[language]);
		routeGroup.setLayout(new GridLayout(1, true));
		routeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// SashForm weights need one entry per child, so this call comes only after both the
		// command and route groups exist; 5 to 5 splits the width equally.
		subSash.setWeights(new int[] { 5, 5 });

		// ルートキャンバス上のボタン
		routeComp = new Composite(routeGroup, SWT.NONE);
		routeComp.setLayout(new FillLayout(SWT.HORIZONTAL));
		routeComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		routeStartBtn = new Button(routeComp, SWT.NONE);
		routeStartBtn.setText(GUIDef.NTTAB_ROUTE_STARTBTN[language]);
		routeStopBtn = new Button(routeComp, SWT.NONE);
		routeStopBtn.setText(GUIDef.NTTAB_ROUTE_STOPBTN[language]);
		routeStopBtn.setEnabled(false);
		routeResetBtn = new Button(routeComp, SWT.NONE);
		routeResetBtn.setText(GUIDef.NTTAB_ROUTE_RESETBTN[language]);
		routeResetBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Resetting prePoint makes the next click start a new route with the icon; redraw
				// erases the drawn route because the canvas has no paint listener and keeps no
				// record, so the repaint shows only the white background.
				prePoint.x = 0;
				prePoint.y = 0;
				routeCanvas.redraw();
			}
		});

		// ルートキャンバス
		prePoint = new Point(0, 0);
		routeCanvas = new Canvas(routeGroup, 8);
		routeCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		routeCanvas.setBackground(Display.getDefault()
				.getSystemColor(SWT.COLOR_WHITE));
		// Marks are drawn straight onto the canvas with a temporary GC at click time and are not
		// stored, so any repaint of the canvas clears them.
		routeCanvas.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event e) {
				// Only button 1 draws; other buttons leave prePoint unchanged.
				if (e.button == 1) {
					GC gc = new GC(routeCanvas);
					gc.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_BLUE));
					gc.setForeground(Display.getDefault().getSystemColor(
							SWT.COLOR_BLUE));
					// The 10x10 oval has its top-left at the click, so its centre is 5 pixels
					// right and down, which is why the line ends are offset by 5. Example: clicks
					// at (100, 40) then (160, 90) give ovals centred at (105, 45) and (165, 95)
					// and a line between those centres.
					gc.fillOval(e.x, e.y, 10, 10);
					// Both coordinates must be non-zero to count as a previous point, so after a
					// click at x = 0 or y = 0 the next click draws the icon instead of a line.
					if (prePoint.x != 0 && prePoint.y != 0)
						gc.drawLine(prePoint.x + 5, prePoint.y + 5, e.x + 5,
								e.y + 5);
					else
						gc.drawImage(
								tabIcon,
								e.x - tabIcon.getBounds().width / 2,
								e.y - tabIcon.getBounds().height / 2);
					// The GC holds a native resource, so it is disposed at once; prePoint is
					// updated only after drawing so the line starts from the old point.
					gc.dispose();
					prePoint.x = e.x;
					prePoint.y = e.y;
				}
			}
		});

		// Phidgetグループ
		phidgetGroup = new Group(subSash2, SWT.SHADOW_IN);
		phidgetGroup.setText(GUIDef.NTTAB_PHIDGETGROUP[language]);
		phidgetGroup.setLayout(new GridLayout(1, true));
		phidgetGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		// 接続・切断ボタン
		phidgetComp1 = new Composite(phidgetGroup, 4);
		phidgetComp1.setLayout(new GridLayout(3, true));
		phidgetComp1.setLayoutData(new GridData(GridData.FILL_BOTH));
		phidgetNewConBtn = new Button(phidgetComp1, SWT.PUSH);
		phidgetNewConBtn.setImage(phidgetNewConIcon);
		phidgetNewConBtn.setToolTipText(GUIDef.NTTAB_PHDGET_TOOL1[language]);
		phidgetNewConBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The wizard collects the destination, board details and three sensor indices;
				// only an OK result changes any state here.
				PhidgetWizard pWiz = new PhidgetWizard(info);
				WizardDialog dialog = new WizardDialog(info.getSelravelGUI()
						.getShell(), pWiz);
				// setDefaultImage is static, so this icon becomes the default for every window
				// opened afterwards, including this dialog, whose shell is made in open.
				WizardDialog.setDefaultImage(phidgetReConIcon);
				int res = dialog.open();
				if (res == Window.OK) {
					int res2 = 0;
					// A local connection waits for an attached board; a remote one passes serial
					// number, address, port and password, which are also kept in pInfo for the
					// reconnect button.
					if (pWiz.phidgetDest == PhidgetDef.DEST_LOCAL) {
						pInfo = new PhidgetInfo(PhidgetDef.DEST_LOCAL);
						res2 = pIKP.waitForAttachment(PhidgetTimeout);
					} else {
						pInfo = new PhidgetInfo(PhidgetDef.DEST_REMOTE,
								pWiz.serialNumber, pWiz.ipAddr,
								pWiz.portNumber, pWiz.passwd);
						res2 = pIKP.waitForAttachment(
								pWiz.serialNumber, pWiz.ipAddr,
								pWiz.portNumber, pWiz.passwd,
								PhidgetTimeout);
					}
					// The joystick and slider indices are stored even when the attach fails, so
					// the reconnect button can reuse this pInfo.
					pInfo.setJoyXIO(pWiz.joyXIO);
					pInfo.setJoyYIO(pWiz.joyYIO);
					pInfo.setSliderIO(pWiz.sliderIO);
					// Zero from waitForAttachment is success, after which only Disconnect is
					// enabled; any other value closes the handle and leaves the buttons as they
					// were, so the user can try again.
					if (res2 == 0) {
						phidgetDisBtn.setEnabled(true);
						phidgetNewConBtn.setEnabled(false);
						phidgetReConBtn.setEnabled(false);
					} else {
						pIKP.close();
					}
				}
			}
		});
		phidgetReConBtn = new Button(phidgetComp1, SWT.PUSH);
		phidgetReConBtn.setImage(phidgetReConIcon);
		phidgetReConBtn.setToolTipText(GUIDef.NTTAB_PHDGET_TOOL2[language]);
		phidgetReConBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Does nothing until the wizard has created pInfo at least once; it reuses the
				// stored destination and, for remote boards, the stored connection details.
				if (pInfo != null) {
					int res;
					if (pInfo.getSensorDest() == PhidgetDef.DEST_LOCAL)
						res = pIKP.waitForAttachment(PhidgetTimeout);
					else 
						res = pIKP.waitForAttachment(pInfo, PhidgetTimeout);
					if (res == 0) {
						phidgetDisBtn.setEnabled(true);
						phidgetNewConBtn.setEnabled(false);
						phidgetReConBtn.setEnabled(false);
					} else {
						pIKP.close();
					}
				}
			}
		});
		phidgetDisBtn = new Button(phidgetComp1, SWT.PUSH);
		phidgetDisBtn.setEnabled(false);
		phidgetDisBtn.setImage(phidgetDisBtnIcon);
		phidgetDisBtn.setToolTipText(GUIDef.NTTAB_PHDGET_TOOL3[language]);
		phidgetDisBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The buttons switch back only when close returns 0; after a failed close they
				// stay as they were, with Disconnect still enabled.
				int res = pIKP.close();
				if (res == 0) {
					phidgetNewConBtn.setEnabled(true);
					phidgetDisBtn.setEnabled(false);
					phidgetReConBtn.setEnabled(true);
				}
			}
		});
		// 情報
		phidgetComp2 = new Composite(phidgetGroup, 4);
		phidgetComp2.setLayout(new GridLayout(2, true));
		phidgetComp2.setLayoutData(new GridData(GridData.FILL_BOTH));

		infoFont = new Font(Display.getDefault(),"Tahoma",10,SWT.BOLD);
		// The font is made by hand, so it is disposed with the tab.
		mainSash.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				infoFont.dispose();
			}
		});
		
		phidgetJoyGroup = new Group(phidgetComp2, SWT.SHADOW_IN);
		phidgetJoyGroup.setText(GUIDef.NTTAB_PHIDGET_JOYGROUP[language]);
		phidgetJoyGroup.setLayout(new GridLayout(1, true));
		phidgetJoyGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Starts empty and stays so until the first sensor event on a joystick index.
		phidgetJoyLabel = new Label(phidgetJoyGroup, SWT.CENTER);
		phidgetJoyLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		phidgetJoyLabel.setFont(infoFont);
		
		phidgetSliderGroup = new Group(phidgetComp2, SWT.SHADOW_IN);
		phidgetSliderGroup.setText(GUIDef.NTTAB_PHIDGET_SLIDER[language]);
		phidgetSliderGroup.setLayout(new GridLayout(1, true));
		phidgetSliderGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		phidgetSliderLabel = new Label(phidgetSliderGroup, SWT.CENTER);
		phidgetSliderLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		phidgetSliderLabel.setFont(infoFont);
		
		// プロンプトグループ
		promptGroup = new Group(subSash2, SWT.SHADOW_IN);
		promptGroup.setText(GUIDef.NTTAB_PROMPTGROUP[language]);
		promptGroup.setLayout(new GridLayout(1, true));
		promptGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// One weight per sash in mainSash; 7 to 3 gives the command and route row most of the
		// height.
		mainSash.setWeights(new int[] { 7, 3 });

		// Makes the sash tree the tab's content; without it the tab would show nothing.
		tabItem.setControl(mainSash);

		promptText = new Text(promptGroup, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL);
		promptText.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Only keyReleased acts; keyPressed is empty because KeyListener requires both methods.
		promptText.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				// On release of Enter the newline is already in the text, so "prompt>" begins the
				// new line; nothing in this class reads what is typed.
				if (e.keyCode == SWT.CR)
					promptText.append("prompt>");
			}
		});

		// Set after both the Phidget and prompt groups exist, for the same one-weight-per-child
		// rule; equal halves.
		subSash2.setWeights(new int[] { 5, 5 });

		// Roboministrator registers NetTansorCmd in info before it builds the GUI.
		ntCmd = info.getNetTansorCmd();
	}
	
	/**
	 * Must be called with a non-null RobotInfo before the Send buttons do anything; passing null
	 * puts them back to log-only.
	 */
	public void setRobotInfo(RobotInfo rInfo){
		this.rInfo = rInfo;
	}

	/**
	 * Attach, detach, error, input and output events are only logged; the connection buttons set
	 * their state from return codes instead.
	 */
	public void attached(AttachEvent event) {
		logger.log(Level.INFO, "Attach "+event);
	}

	public void detached(DetachEvent event) {
		logger.log(Level.INFO, "Detach "+event);
	}

	public void error(ErrorEvent event) {
		logger.log(Level.SEVERE, "Error "+event);
	}

	public void inputChanged(InputChangeEvent event) {
		logger.log(Level.INFO, "Input "+event);
	}

	public void outputChanged(OutputChangeEvent event) {
		logger.log(Level.INFO, "Output "+event);
	}

	/**
	 * Index and value come from parsing the event's string form through pIKP. The value is stored
	 * first, then both axes are read back so the label always shows a full pair. Example: with
	 * joyXIO 0 and joyYIO 1, a stored X of 500 and a new event on index 1 with value 300 give "(x,
	 * y) = 500, 300".
	 */
	public void sensorChanged(SensorChangeEvent event) {
		int sIO = pIKP.getSensorIndex(event.toString());
		int sValue = pIKP.getSensorValue(event.toString());
		logger.log(Level.CONFIG, "SensorChange "+event);
	
		pInfo.saveSValue(sIO, sValue);

		// Joystick axes are tested before the slider, so an index shared with an axis updates only
		// the joystick label; an index matching none is stored without changing any label.
		if (sIO == pInfo.getJoyXIO() || sIO == pInfo.getJoyYIO()) {
			phidgetJoyX = pInfo.getSValue(pInfo.getJoyXIO());
			phidgetJoyY = pInfo.getSValue(pInfo.getJoyYIO());
			// Widgets may only be touched on the UI thread, so the label update is queued with
			// asyncExec instead of run inside this callback.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					phidgetJoyLabel.setText("(x, y) = "+phidgetJoyX+", "+phidgetJoyY);
				}
			});
		} else if (sIO == pInfo.getSliderIO()){
			phidgetSliderV = pInfo.getSValue(pInfo.getSliderIO());
			// Same queuing as the joystick branch; the runnable reads phidgetSliderV when it runs,
			// so it shows the latest stored slider value.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					phidgetSliderLabel.setText("(value) = "+phidgetSliderV);
				}
			});
		} 
	}
}
