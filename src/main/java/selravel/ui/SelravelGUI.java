/*
 * Builds and runs the main SWT window that manages a list of registered robots. The menu bar,
 * toolbar and tree popups all route to the same register, delete, connect and disconnect methods,
 * which act on rInfoCurrent, the robot last clicked in the tree. Registration reads a name and
 * address from a dialog into rInfoTemp, test-connects it, then adds it to both info's robot list
 * and the tree, whose leaf order must match that list. Connecting starts a background thread that
 * queues canvas redraws on the UI thread at the chosen frame rate, and the canvas paints a camera
 * image fetched for the current robot's address. The constructor must build every widget before
 * guiThreadLoop opens the shell and dispatches events until it is closed.
 */
package selravel.ui;

import java.util.logging.Level;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import selravel.robot.RobotInfo;
import selravel.ui.listener.SelravelCloseListener;
import selravel.util.SelravelDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

/**
 * SelravelGUIクラス
 * java,SWTによるRobominGUI.
 */
public class SelravelGUI {
	/**
	 * 設定項目が収められているRobominInfoクラスのインスタンス.
	 */
	private SelravelInfo info;
	
	/**
	 * SelravelLoggerクラスのインスタンス.
	 */
	private SelravelLogger logger;
	
	/**
	 * 表示言語設定.
	 * 0: 日本語
	 * 1: 英語 
	 */
	private int language;
	
	/**
	 * SWT Displayクラス.
	 */
	private Display display;
	
	/**
	 * SWT Shellクラス.
	 */
	private Shell shell;
	
	/**
	 * アプリケーションアイコン.
	 */
	private Image appliIcon;
	
	/**
	 * サーチアイコン.
	 */	
	private Image searchIcon;
	
	/**
	 * 登録アイコン.
	 */
	private Image registerIcon;
	
	/**
	 * 削除アイコン
	 */
	private Image deleteIcon;
	
	/**
	 * 接続アイコン.
	 */
	private Image connectIcon;
	
	/**
	 * 切断アイコン.
	 */
	private Image disconnectIcon;
	
	/**
	 * 情報アイコン.
	 */
	private Image infoIcon;
	
	/**
	 * アイコン格納レジストリ.
	 */
	private ImageRegistry imgReg;
	
	/**
	 * メニューバー用Menuクラス.
	 */
	private Menu barMenu;
	
	/**
	 * File用Menu.
	 */
	private Menu fileMenu;
	/**
	 * Cascade entry in the menu bar that opens fileMenu; its only child is the Quit item.
	 */
	private MenuItem fileMenuItem;
	private MenuItem file_quitMenuItem;
	
	/**
	 * Operation用Menu.
	 */
	private Menu opeMenu;
	/**
	 * Cascade entry that opens opeMenu; its items mirror the toolbar buttons and call the same
	 * methods.
	 */
	private MenuItem opeMenuItem;
	private MenuItem ope_sercMenuItem;
	private MenuItem ope_registMenuItem;	
	private MenuItem ope_delMenuItem;
	/**
	 * The Connect and Disconnect items are flipped together with the toolbar buttons and popup
	 * items by toggleConDisConMenu; Disconnect starts disabled.
	 */
	private MenuItem ope_connMenuItem;
	private MenuItem ope_disconnMenuItem;
	
	/**
	 * Set用Menu.
	 */
	private Menu setMenu;
	private MenuItem setMenuItem;
	/**
	 * Opens FpsChangeDialog; only an OK result applies the chosen rate.
	 */
	private MenuItem set_fpsMenuItem;
	private MenuItem set_langMenuItem;	
	private Menu set_langSubMenu;
	private MenuItem set_langJpMenuItem;
	private MenuItem set_langEnMenuItem;
	private MenuItem set_logMenuItem;
	private Menu set_logSubMenu;
	/**
	 * Radio items for the four log levels, indexed by the level constant; createMenuBar fills
	 * slots 0 to 3.
	 */
	private MenuItem[] set_logSubMenuItems;
	
	/**
	 * Help用Menu.
	 */
	private Menu helpMenu;
	private MenuItem helpMenuItem;
	/**
	 * Shows the same About dialog as the toolbar Info button.
	 */
	private MenuItem aboutMenuItem;
	
	/**
	 * Popup(Select)用Menu.
	 */
	private Menu popup_leafMenu;
	/**
	 * Items of the leaf popup act on rInfoCurrent, which the tree's mouse-down handler sets to the
	 * clicked robot before showing this menu.
	 */
	private MenuItem popup_connMenuItem;
	private MenuItem popup_disconnMenuItem;
	private MenuItem popup_delMenuItem;
	
	/**
	 * Popup(Root)用Menu.
	 */
	private Menu popup_rootMenu;
	/**
	 * Only item of the root popup; it registers a new robot.
	 */
	private MenuItem popup_registMenuItem;
	
	/**
	 * ツールバー.
	 */
	private ToolBar toolBar;
	/**
	 * Toolbar buttons duplicate the Operation menu; connectItem and disconnectItem are kept in
	 * step with the menus by toggleConDisConMenu.
	 */
	private ToolItem searchItem;
	private ToolItem registerItem;
	private ToolItem deleteItem;
	private ToolItem connectItem;
	private ToolItem disconnectItem;
	private ToolItem infoItem;
	
	/**
	 * メインエリア.
	 */
	private SashForm mainSashForm;
	
	/**
	 * 左スプリットエリア.
	 */
	private SashForm leftAreaSashForm;
		/**
		 * Group above the camera whose infoLabel shows the current robot's name and address.
		 */
		private Group infoGroup;
			private Label infoLabel;
			/**
			 * Created in createLeftArea and disposed in guiThreadLoop after the event loop ends.
			 */
			private Font infoFont;
		private Group cameraGroup;
			/**
			 * The camera thread redraws this canvas, and its paint listener draws the frame for
			 * rInfoCurrent.
			 */
			public Canvas cameraCanvas;
		private Tree tree;
			/**
			 * Top-level tree item; each registered robot is a child leaf whose index must equal
			 * its index in info's robot list, since deleteRobot disposes the child at the index
			 * that removeRobotInfo returns.
			 */
			private TreeItem root;
	
	/**
	 * タブフォルダ.
	 */
	private CTabFolder tabFolder;
		/**
		 * Tabs created in createRightArea; connectRobot passes the newly connected robot to
		 * nettansorTab.
		 */
		public NetTansorTab nettansorTab;
		public MINDSTORMTab mindstormTab;
		public ConsoleTab consoleTab;
	
	/**
	 * カメライメージ.
	 */
	private Image cameraImg;
	/**
	 * 320x250 image painted on the canvas while no robot is current.
	 */
	private Image backgroundImg;
	
	/**
	 * カメラスレッドフラグ.
	 */
	private volatile boolean threadFlag = true;
	
	/**
	 * The running camera thread; a thread that is no longer this one ends.
	 */
	private volatile Thread cameraThread;
	
	/**
	 * 接続状態フラグ.
	 */
	private boolean condisconFlag = true;
	
	/**
	 * カメラのFPS.
	 */
	private int cameraFps = 10;
	/**
	 * Value picked in the open FPS dialog; it is copied into cameraFps only when the dialog
	 * returns OK, and reset to cameraFps each time the dialog area is built.
	 */
	private int cameraFpsTemp = 10;
	
	/**
	 * 再描画を行う間隔（ms）
	 * ユーザが入力したfpsに対応して決定されるようにする．
	 */
	private int redrawTime = 1000;
	
	/**
	 * 現在のロボット情報.
	 * 一時使用用.
	 */
	private RobotInfo rInfoTemp;
	
	/**
	 * 現在のロボット情報.
	 * 接続、切断、その他後料用.
	 */
	private RobotInfo rInfoCurrent = null;
	
	/**
	 * Constructor
	 * Robominのメインウインドウ(GUI)を生成する．
	 * 
	 * @param title ウインドウのタイトル．
	 * @param info SelravelInfoクラスのインスタンス．
	 */
	public SelravelGUI(String title, SelravelInfo info) {
		// 初期化
		this.info = info;
		// Language is read once here, and every label built below indexes its string arrays with
		// it; changeSettingLanguage does not relabel these widgets.
		this.logger = info.getSelravelLogger();
		this.language = info.getLanguage();
		
		// ディスプレイとシェルの生成
		display = new Display();
		// SplashWindowの表示
		createSplashWindow();
		// The main shell is made after the splash has been disposed, so the splash's own dispatch
		// loop runs before this window exists.
		shell = new Shell(display);
		shell.setText(title);
		shell.setLayout(new GridLayout(1, true));
		shell.setSize(960, 650);
		
		// closeイベントの割り込み処理
		shell.addListener(SWT.Close, new SelravelCloseListener(info));
		
		// 各種アイコンの初期化
		initIcons();
		// 各種アイコンのセット
		shell.setImage(appliIcon);
		
		// BarMenuの生成
		createMenuBar();
		
		// ToolBarの生成
		createToolBar();
		
		// Tree Popupメニューの生成
		createPopupRootMenu();
		// Both popups must exist before the tree listener can show them and before any connect or
		// disconnect, because toggleConDisConMenu enables and disables the leaf popup's items.
		createPopupLeafMenu();
		
		// Main部の設定
		createMainSash();
	}
	
	/**
	 * Shows an always-on-top splash centered on the screen for about one second. It pumps events
	 * itself because the main event loop has not started yet, and it disposes the splash and its
	 * image before returning.
	 */
	private void createSplashWindow() {
		// SplashWindowを生成する
		Shell splash = new Shell(SWT.ON_TOP);
		splash.setLayout(new GridLayout(1, false));
		
		// Uses the display created in the constructor; the image is freed at the end of this
		// method.
		Image splashImage = new Image(display, GUIDef.SPLASH_ICONPATH);
		Label splashLabel = new Label(splash, SWT.NONE);
		splashLabel.setImage(splashImage);
		// ロード中メッセージ表示
		Label loadLabel = new Label(splash, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		loadLabel.setLayoutData(gd);
		
		// pack sizes the splash to the image and label, so the bounds read below are correct for
		// centering.
		splash.pack();
		
		// スクリーンの中央に表示
		Rectangle shellRect = splash.getBounds();
		Rectangle dispRect = display.getBounds();
		// Centers by halving the free space: on a 1920x1080 display with a 400x300 splash, x is
		// 760 and y is 390.
		int x = (dispRect.width-shellRect.width)/2;
		int y = (dispRect.height-shellRect.height)/2;
		splash.setLocation(x, y);
		
		splash.open();
		
		// 1秒間ローディング表示させる
		for(int i = 0;i < 10;i++) {
			// Ten steps show 0% through 90% in steps of 10; after the last step the completion
			// message is set instead of 100%.
			loadLabel.setText(GUIDef.SPLASH_LAUCH_MSG[language] + i*10 + "%");
			// 表示を更新する
			while(display.readAndDispatch());
			try {
				// Ten 100 ms sleeps give the roughly one-second display; an interrupt only prints
				// a trace and moves on to the next step.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		loadLabel.setText(GUIDef.SPLASH_COMP_MSG[language]);
		
		splashImage.dispose();
		splash.dispose();
	}

	/**
	 * initIcons - 各種アイコンの初期化
	 * 各アイコンをImageRegistryに格納
	 */
	public void initIcons() {
		// ImageRegistryの生成
		imgReg = new ImageRegistry();
		
		// 各アイコンを生成してRegistryに登録
		try {
			// Each image is stored both in its field and in the registry under its file path. If
			// one load throws SWTException the rest of the block is skipped, leaving that icon and
			// every later one null.
			appliIcon = new Image(display, GUIDef.APPLICATION_ICONPATH);	// アプリケーションアイコン
			imgReg.put(GUIDef.APPLICATION_ICONPATH, appliIcon);
			searchIcon = new Image(display, GUIDef.SEARCH_ICONPATH);	// サーチアイコン
			imgReg.put(GUIDef.SEARCH_ICONPATH, searchIcon);
			registerIcon = new Image(display, GUIDef.REGISTER_ICONPATH);	// 登録アイコン
			imgReg.put(GUIDef.REGISTER_ICONPATH, registerIcon);
			deleteIcon = new Image(display, GUIDef.DELETE_ICONPATH);	//　削除アイコン
			imgReg.put(GUIDef.DELETE_ICONPATH, deleteIcon);
			connectIcon = new Image(display, GUIDef.CONNECT_ICONPATH);	// 接続アイコン
			imgReg.put(GUIDef.CONNECT_ICONPATH, connectIcon);
			disconnectIcon = new Image(display, GUIDef.DISCONNECT_ICONPATH);	// 切断アイコン
			imgReg.put(GUIDef.DISCONNECT_ICONPATH, disconnectIcon);
			infoIcon = new Image(display, GUIDef.INFO_ICONPATH);	// 情報アイコン
			imgReg.put(GUIDef.INFO_ICONPATH, infoIcon);
		}
		catch(SWTException e) {
			// The failure is only logged, so construction continues with whatever icons did load.
			logger.log(Level.SEVERE, "Error", e);
		}
	}
	
	/**
	 * createMenuBar - Create MenuBar
	 */
	private void createMenuBar() {
		// Menu texts come from arrays indexed by language, so the bar is built in the current
		// language only.
		barMenu = new Menu(shell, SWT.BAR);
		shell.setMenuBar(barMenu);
		
		// FileMenuItem
		fileMenuItem = new MenuItem(barMenu, SWT.CASCADE);
		fileMenuItem.setText(GUIDef.MENU_FILE[language]);
		fileMenu = new Menu(fileMenuItem);
		fileMenuItem.setMenu(fileMenu);
		
		file_quitMenuItem = new MenuItem(fileMenu, SWT.PUSH);
		file_quitMenuItem.setText(GUIDef.MENU_FILE_QUIT[language]);
		file_quitMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Quit selected");
				// System.exit ends the whole JVM at once, so the shell's close listener and the
				// disposal steps after the event loop in guiThreadLoop are not reached on this
				// path.
				System.exit(0);
			}
		});

		// OperationMenuItem
		opeMenuItem = new MenuItem(barMenu, SWT.CASCADE);
		opeMenuItem.setText(GUIDef.MENU_OPE[language]);
		opeMenu = new Menu(opeMenuItem);
		opeMenuItem.setMenu(opeMenu);
		
		ope_sercMenuItem = new MenuItem(opeMenu, SWT.PUSH);
		ope_sercMenuItem.setText(GUIDef.MENU_OPE_SERC[language]);
		ope_sercMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Search selected");
				searchRobot();
			}
		});
		
		ope_registMenuItem = new MenuItem(opeMenu, SWT.PUSH);
		ope_registMenuItem.setText(GUIDef.MENU_OPE_REG[language]);
		ope_registMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Register selected");
				registerNewRobot();
			}
		});
		
		ope_delMenuItem = new MenuItem(opeMenu, SWT.PUSH);
		ope_delMenuItem.setText(GUIDef.MENU_OPE_DEL[language]);
		ope_delMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Delete selected");
				// Acts on rInfoCurrent, the robot last clicked in the tree; when none is selected,
				// deleteRobot returns at once.
				deleteRobot(rInfoCurrent);
			}
		});
		
		ope_connMenuItem = new MenuItem(opeMenu, SWT.PUSH);
		ope_connMenuItem.setText(GUIDef.MENU_OPE_CONN[language]);
		ope_connMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Connect selected");
				// With no robot selected, connectRobot first runs the registration dialog and then
				// connects the robot it creates.
				connectRobot(rInfoCurrent);
			}
		});
		
		ope_disconnMenuItem = new MenuItem(opeMenu, SWT.PUSH);
		ope_disconnMenuItem.setText(GUIDef.MENU_OPE_DISCONN[language]);
		// Disabled at start because nothing is connected; toggleConDisConMenu enables it once a
		// connect begins.
		ope_disconnMenuItem.setEnabled(false);
		ope_disconnMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Disconnect selected");
				disconnectRobot(rInfoCurrent);
			}
		});
		
		// SetMenuItem
		setMenuItem = new MenuItem(barMenu, SWT.CASCADE);
		setMenuItem.setText(GUIDef.MENU_SET[language]);
		setMenu = new Menu(setMenuItem);
		setMenuItem.setMenu(setMenu);
		
		// FPS Set
		set_fpsMenuItem = new MenuItem(setMenu, SWT.PUSH);
		set_fpsMenuItem.setText(GUIDef.MENU_SET_FPS[language]);
		set_fpsMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The dialog reads cameraFps into its scale and writes each move into
				// cameraFpsTemp; Cancel leaves cameraFps untouched.
				FpsChangeDialog fpsDialog = new FpsChangeDialog(shell);
				int res = fpsDialog.open();
				if(res == Window.OK) {
					logger.log(Level.CONFIG, "FPS change" + cameraFps + " -> " + cameraFpsTemp);
					// setCameraFps assigns cameraFps again and recomputes redrawTime, so 20 fps
					// gives 50 ms; the camera thread reads redrawTime before each sleep.
					cameraFps = cameraFpsTemp;
					setCameraFps(cameraFps);
				}
			}
		});
		
		// Language Set
		set_langMenuItem = new MenuItem(setMenu, SWT.CASCADE);
		set_langMenuItem.setText(GUIDef.MENU_SET_LANG[language]);
		set_langSubMenu = new Menu(set_langMenuItem);
		set_langMenuItem.setMenu(set_langSubMenu);
		
		// SWT sends a selection event to the radio item being turned off as well as to the one
		// turned on, so each listener acts only when getSelection is true.
		set_langJpMenuItem = new MenuItem(set_langSubMenu, SWT.RADIO);
		set_langJpMenuItem.setText(GUIDef.MENU_SET_LANG_JP[language]);
		// Pre-selects the item that matches the language in use.
		if(language == SelravelDef.LANG_JP) {
			set_langJpMenuItem.setSelection(true);
		}
		set_langJpMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((MenuItem)e.widget).getSelection()) {
					changeSettingLanguage(SelravelDef.LANG_JP);
				}
			}
		});
		
		set_langEnMenuItem = new MenuItem(set_langSubMenu, SWT.RADIO);
		set_langEnMenuItem.setText(GUIDef.MENU_SET_LANG_EN[language]);
		if(language == SelravelDef.LANG_EN) {
			set_langEnMenuItem.setSelection(true);
		}
		set_langEnMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((MenuItem)e.widget).getSelection()) {
					changeSettingLanguage(SelravelDef.LANG_EN);
				}
			}
		});
		
		// Log Set
		set_logMenuItem = new MenuItem(setMenu, SWT.CASCADE);
		set_logMenuItem.setText(GUIDef.MENU_SET_LOG[language]);
		set_logSubMenu = new Menu(set_langMenuItem);
		set_logMenuItem.setMenu(set_logSubMenu);
		
		set_logSubMenuItems = new MenuItem[4];
		// One radio item is made per level, from LOGLEVEL_SEVERE up to LOGLEVEL_DEBUG. The array
		// has four slots and the texts below use indexes 0 to 3, so these constants must cover 0
		// to 3 in that order.
		for(int i = SelravelDef.LOGLEVEL_SEVERE;i <= SelravelDef.LOGLEVEL_DEBUG;i++) {
			set_logSubMenuItems[i] = new MenuItem(set_logSubMenu, SWT.RADIO);
			// Pre-selects the item for the logger's current level.
			if(i == logger.getLogLevel()) {
				set_logSubMenuItems[i].setSelection(true);
			}
		}		
		
		set_logSubMenuItems[0].setText(GUIDef.MENU_SET_LOG_SE[language]);
		set_logSubMenuItems[0].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((MenuItem)e.widget).getSelection()) {
					// Sets the level on the logger held by info, then logs the change at that same
					// level.
					info.getSelravelLogger().setLogLevel(SelravelDef.LOGLEVEL_SEVERE);
					logger.log(Level.SEVERE, "Log level change to SEVERE");
				}
			}
		});
		
		set_logSubMenuItems[1].setText(GUIDef.MENU_SET_LOG_WA[language]);
		set_logSubMenuItems[1].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((MenuItem)e.widget).getSelection()) {
					info.getSelravelLogger().setLogLevel(SelravelDef.LOGLEVEL_WARNING);
					logger.log(Level.WARNING, "Log level change to WARNING");
				}
			}
		});
		
		set_logSubMenuItems[2].setText(GUIDef.MENU_SET_LOG_IN[language]);
		set_logSubMenuItems[2].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((MenuItem)e.widget).getSelection()) {
					info.getSelravelLogger().setLogLevel(SelravelDef.LOGLEVEL_INFO);
					logger.log(Level.INFO, "Log level change to INFO");
				}
			}
		});
		
		set_logSubMenuItems[3].setText(GUIDef.MENU_SET_LOG_DE[language]);
		set_logSubMenuItems[3].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((MenuItem)e.widget).getSelection()) {
					info.getSelravelLogger().setLogLevel(SelravelDef.LOGLEVEL_DEBUG);
					// The DEBUG choice is logged at Level.CONFIG, the java.util.logging level this
					// class uses for its menu traces.
					logger.log(Level.CONFIG, "Log level change to DEBUG");
				}
			}
		});
		
		
		// HelpMenuItem
		helpMenuItem = new MenuItem(barMenu, SWT.CASCADE);
		helpMenuItem.setText(GUIDef.MENU_HELP[language]);
		helpMenu = new Menu(helpMenuItem);
		helpMenuItem.setMenu(helpMenu);
		
		aboutMenuItem = new MenuItem(helpMenu, SWT.PUSH);
		aboutMenuItem.setText(GUIDef.MENU_HELP_ABOUT[language]);
		aboutMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Menu Help selected");
				showInfoDialog();
			}
		});
	}
	
	/**
	 * changeSettingLanguage - 設定する言語を変更する.
	 * 
	 * @param language 言語のint値（0: 日本語，1: 英語）.
	 */
	public void changeSettingLanguage(int language) {
		// msg only feeds the log line; a value other than the two known constants logs an empty
		// name but is still saved to info.
		String msg = "";
		if(language == SelravelDef.LANG_JP) {
			msg = "Japanese";
		}
		else if(language == SelravelDef.LANG_EN) {
			msg = "English";
		}
		logger.log(Level.CONFIG, "Language change to " + msg);
		// Only the stored setting changes; the widgets keep the texts they were built with.
		info.setLanguage(language);
		
		// showLangDialog reads the field language, which the parameter shadows here, so the notice
		// appears in the language currently shown rather than the new one.
		showLangDialog();
	}
	
	/**
	 * createPopupLeafMenu - ポップアップメニュー（選択中）
	 * 
	 */
	private void createPopupLeafMenu() {
		// Bar(BarでなくPopUpの)Menuの生成
		popup_leafMenu = new Menu(shell, SWT.POP_UP);
		
		// All three items act on rInfoCurrent, which the tree's mouse-down handler has just set to
		// the clicked leaf.
		popup_connMenuItem = new MenuItem(popup_leafMenu, SWT.PUSH);
		popup_connMenuItem.setText(GUIDef.MENU_OPE_CONN[language]);
		popup_connMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Popup Connect selected");
				connectRobot(rInfoCurrent);
			}
		});
		
		popup_disconnMenuItem = new MenuItem(popup_leafMenu, SWT.PUSH);
		popup_disconnMenuItem.setText(GUIDef.MENU_OPE_DISCONN[language]);
		// Starts disabled like the other Disconnect controls, and toggleConDisConMenu keeps it in
		// step with them.
		popup_disconnMenuItem.setEnabled(false);
		popup_disconnMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Popup Disconnect selected");
				disconnectRobot(rInfoCurrent);
			}
		});
		
		popup_delMenuItem = new MenuItem(popup_leafMenu, SWT.PUSH);
		popup_delMenuItem.setText(GUIDef.MENU_OPE_DEL[language]);
		popup_delMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Popup Delete selected");
				deleteRobot(rInfoCurrent);
			}
		});
	}
	
	/**
	 * createPopupRootMenu - ポップアップメニュー（Treeのルート）
	 * 
	 */
	private void createPopupRootMenu() {
		// Bar(BarでなくPopUpの)Menuの生成
		popup_rootMenu = new Menu(shell, SWT.POP_UP);
		
		// Register
		popup_registMenuItem = new MenuItem(popup_rootMenu, SWT.PUSH);
		popup_registMenuItem.setText(GUIDef.MENU_OPE_REG[language]);
		popup_registMenuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Popup Register selected");
				registerNewRobot();
			}
		});
	}
	
	/**
	 * Connect/Disconnectメニューが押されたとき，Enable状態をトグルする
	 */
	private void toggleConDisConMenu() {
		// condisconFlag true means the controls are in the not-connected state, with Connect
		// enabled. Each call flips all six controls and the flag together, so calls must pair up:
		// connectRobot calls it once at the start and again on any failure, and disconnectRobot
		// calls it once at the end whatever the result.
		logger.log(Level.CONFIG, "condisconFlag: " + condisconFlag);
		if(condisconFlag) {
			// Connectボタンの無効化
			connectItem.setEnabled(false);
			// Disconnectボタンの有効化
			disconnectItem.setEnabled(true);
			
			// Connectメニューの無効化
			ope_connMenuItem.setEnabled(false);
			// Disconnectメニューの有効化
			ope_disconnMenuItem.setEnabled(true);
			

			// ConnectPopupメニューの無効化
			popup_connMenuItem.setEnabled(false);
			// DisconnectPopupメニューの有効化
			popup_disconnMenuItem.setEnabled(true);
			
			// condisconFlagの変更
			condisconFlag = false;
		}
		else {
			// Connectボタンの有効化
			connectItem.setEnabled(true);
			// Disconnectボタンの無効化
			disconnectItem.setEnabled(false);
		
			// Connectメニューの有効化
			ope_connMenuItem.setEnabled(true);
			// Disconnectメニューの無効化
			ope_disconnMenuItem.setEnabled(false);

			// ConnectPopupメニューの有効化
			popup_connMenuItem.setEnabled(true);
			// DisconnectPopupメニューの無効化
			popup_disconnMenuItem.setEnabled(false);
		
			// condisconFlagの変更
			condisconFlag = true;
		}
	}
	
	/**
	 * writeInfoLabel - ロボットの名前とアドレスをinfoLabelに表示する.
	 * 
	 * @param rInfo 表示するロボット情報．nullのときはデフォルトの表示.
	 */
	public void writeInfoLabel(RobotInfo rInfo) {
		// The label uses the same "name (address)" form as the tree leaves; null falls back to the
		// default text in the current language.
		if(rInfo != null) {
			infoLabel.setText(rInfo.getName() + " (" + rInfo.getAddr() + ")");
		}
		else {
			infoLabel.setText(GUIDef.GROUP_INFO_DEFAULT[language]);
		}
	}
	
  /**
	 * registerNewRobot - 初めて接続するロボットを登録する．
	 *
	 * @return 0: 成功 -2: 接続失敗 -3: 登録失敗 -4: キャンセル
	 */
	private int registerNewRobot() {
		// showRegisterDialog replaces rInfoTemp only when OK is pressed, so rInfoTemp is read
		// below only on that path.
		int res = showRegisterDialog();		// Dialogを表示(RegisterDialogの表示)
		
		// もしOKボタンがおされていたら
		if(res == Window.OK) {
			// The candidate is shown while it is tested; on either failure below, the label goes
			// back to rInfoCurrent.
			writeInfoLabel(rInfoTemp);
			
			// ロボットへの接続テストを行う.
			//   問題があったら問題のダイアログを生成する.
			int connectRes = rInfoTemp.connectRobot();
			// A negative code from connectRobot means the test failed, and the robot is not added.
			if(connectRes < 0) {
				// Print Error
				logger.log(Level.WARNING, "Connect Fail: " + "ErrorCode(" + connectRes + ") " + rInfoTemp.getAddr());
				showConnectFailDialog(connectRes);
				writeInfoLabel(rInfoCurrent);
				return SelravelDef.FAIL_CONNECT;
			}
			
			// もし問題なかったら
			// DisconnectRobotしてAddRobotInfoしてツリーにTreeItemを追加.
			rInfoTemp.disconnectRobot();
			
			// RobotInfoを登録する．
			int addRes = addRobotInfo(rInfoTemp);
			// A negative addRobotInfo result means the list is full; the test connection has
			// already been closed above.
			if(addRes < 0) {
				// Print Error
				logger.log(Level.WARNING, "Add Fail: " + "ErrorCode(" + addRes  + ") " + rInfoTemp.getName() + " (" + rInfoTemp.getAddr() + ")");
				showAddFailDialog(addRes);
				writeInfoLabel(rInfoCurrent);
				return SelravelDef.FAIL_SIZE;
			}
			
			logger.log(Level.INFO, "Connection Test Success " + rInfoTemp.getName() + " (" + rInfoTemp.getAddr() + ")");
			// The robot is registered but left disconnected; when connectRobot called this method,
			// it connects the robot again afterwards.
			return SelravelDef.SUCCESS;
		}
		logger.log(Level.CONFIG, "RegisterDialog canceled");
		// Cancel returns CANCEL, which connectRobot treats as a negative result but does not log
		// as an error.
		return SelravelDef.CANCEL;
	}
	
	/**
	 * deleteRobot - ロボットの登録を抹消する．
	 * 
	 * 接続中のときは先に切断する．
	 * 
	 * @return 0: 成功 負数: エラー
	 */
	private int deleteRobot(RobotInfo rInfo) {
		// もし引数のrInfoがnullなら
		if(rInfo == null) {
			// Having no selected robot is not an error here: nothing is removed and SUCCESS is
			// returned.
			return SelravelDef.SUCCESS;
		}
		
		// もし，ロボットとの接続状態が切れていな場合
		if(!rInfo.isClosed()) {
			// 今の接続を切る．
			int res = disconnectRobot(rInfo);
			// If the disconnect fails, the robot stays registered and the negative code is passed
			// back.
			if(res < 0) {
				// Print Error
				logger.log(Level.WARNING, "Delete failed: " + "ErrorCode(" + res  + ") " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
				return res;
			}
		}
		
		// ロボット一覧から削除．
		int index = info.removeRobotInfo(rInfo);
		// removeRobotInfo returns the position the robot had in info's list, or -1 when it was not
		// found.
		if(index == -1) {
			return SelravelDef.FAIL;
		}
		
		// The robot is logged before its tree leaf at the same index is disposed.
		logger.log(Level.INFO, "Delete " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
		logger.log(Level.CONFIG, "Delete (" + index + ")");
		
		// ツリーから名前のTreeItemを消去．
		root.getItem(index).dispose();
		// A deleted current robot is no longer the one that the camera, Connect and Delete use.
		if(rInfo == rInfoCurrent) {
			rInfoCurrent = null;
			writeInfoLabel(rInfoCurrent);
		}
		return SelravelDef.SUCCESS;
	}
	
	/**
	 * searchRobot - ロボットを検索する．
	 * 
	 * 未実装で常に0を返す．
	 */
	private int searchRobot() {
		return SelravelDef.SUCCESS;
	}
	
	/**
	 * connectRobot - 接続
	 * 
	 * @return 0以上: 成功 負数: エラー
	 */
	public int connectRobot(RobotInfo rInfo) {
		// 接続状態をトグルする
		toggleConDisConMenu();
		
		// もし引数のRobotInfoがnullのときは，
		// registerNewRobot()を実行して新しく登録したロボットに接続する．
		if(rInfo == null) {
			// The new robot goes through the full register path first: test connect, disconnect,
			// and add to the list and tree. Only after that is it connected again below.
			int res = registerNewRobot();
			if(res < 0) {
				// A cancelled dialog is not logged, but every failure, cancel included, flips the
				// controls back and returns the code.
				if(res != SelravelDef.CANCEL) {
					// Print Error
					logger.log(Level.WARNING, 
							"registerNewRobot failed: " + "ErrorCode(" + res  + ") " + rInfoTemp.getName() + " (" + rInfoTemp.getAddr() + ")");
				}
				toggleConDisConMenu();
				return res;
			}
			// After a successful registration, rInfoTemp holds the robot that was just added.
			rInfo = rInfoTemp;
		}
		
		int res = rInfo.connectRobot();
		if(res < 0) {
			// Any negative result is a failure; a non-negative one is success and is returned
			// unchanged.
			logger.log(Level.WARNING, 
					"Connect Fail: " + "ErrorCode(" + res  + ") " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
			showConnectFailDialog(res);
			// Restores the Connect-enabled state that was flipped at the top.
			toggleConDisConMenu();
			return res;
		}
		// Only a successful connect makes this robot current, so a register-and-connect from an
		// empty selection also selects the new robot.
		rInfoCurrent = rInfo;
		logger.log(Level.INFO, "Connect Successed: " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
		
		// カメラスレッドのスタート．
		info.getSelravelGUI().cameraThreadStart();
		// ロボット情報をNetTansorTabに反映
		nettansorTab.setRobotInfo(rInfoCurrent);
		
		return res;
	}
	
	/**
	 * disconnectRobot - 切断
	 *  
	 * @return 0以上: 成功 負数: エラー
	 */ 
	public int disconnectRobot(RobotInfo rInfo) {
		// カメラスレッドのストップ．
		info.getSelravelGUI().cameraThreadStop();
		
		
		// The camera loop is told to stop before the robot's connection is closed; the loop ends
		// after its current sleep.
		int res = rInfo.disconnectRobot();
		if(res < 0) {
			// Print Error
			logger.log(Level.WARNING, 
					"Disconnect Fail: " + "ErrorCode(" + res  + ") " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
			// A failed disconnect shows an error but still falls through to the toggle, so the
			// controls return to the Connect-enabled state either way.
			showDisconnectFialDialog(res);
		}
		else {
			logger.log(Level.INFO, "Disconnect Successed: " + rInfo.getName() + " (" + rInfo.getAddr() + ")");
		}
		
		// 接続状態をトグルする
		toggleConDisConMenu();
		
		return res;
	}
	
	/**
	 * createToolBar - ToolBarを生成
	 */
	private void createToolBar() {
		// The toolbar sits above the main sash in the shell's one-column grid because it is
		// created before createMainSash.
		toolBar = new ToolBar(shell, SWT.NONE);
		
		// Search
		searchItem = new ToolItem(toolBar, SWT.NONE);
		searchItem.setImage(searchIcon);
		searchItem.setToolTipText(GUIDef.TOOLBAR_SEARCH_TIP[language]);
		searchItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Toolbar Search selected");
				searchRobot();
			}
		});
		
		// Register
		registerItem = new ToolItem(toolBar, SWT.NONE);
		registerItem.setImage(registerIcon);
		registerItem.setToolTipText(GUIDef.TOOLBAR_REGISTER_TIP[language]);
		registerItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Toolbar Register selected");
				registerNewRobot();
			}
		});
		
		// Delete
		deleteItem = new ToolItem(toolBar, SWT.NONE);
		deleteItem.setImage(deleteIcon);
		deleteItem.setToolTipText(GUIDef.TOOLBAR_DEL_TIP[language]);
		deleteItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Toolbar Delete selected");
				deleteRobot(rInfoCurrent);
			}
		});
		
		// Connect
		connectItem = new ToolItem(toolBar, SWT.NONE);
		connectItem.setImage(connectIcon);
		connectItem.setToolTipText(GUIDef.TOOLBAR_CONN_TIP[language]);
		connectItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Toolbar Connect selected");
				connectRobot(rInfoCurrent);
			}
		});
		
		// Disconnect
		disconnectItem = new ToolItem(toolBar, SWT.NONE);
		disconnectItem.setImage(disconnectIcon);
		disconnectItem.setToolTipText(GUIDef.TOOLBAR_DISCONN_TIP[language]);
		// Disabled at start, matching the initial condisconFlag value of true.
		disconnectItem.setEnabled(false);
		disconnectItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Toolbar Disconnect selected");
				disconnectRobot(rInfoCurrent);
			}
		});
		
		// Info
		infoItem = new ToolItem(toolBar, SWT.NONE);
		infoItem.setImage(infoIcon);
		infoItem.setToolTipText(GUIDef.TOOLBAR_INFO_TIP[language]);
		infoItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.log(Level.CONFIG, "Toolbar Help selected");
				showInfoDialog();
			}
		});
		
	}
	
	/**
	 * showAddFailDialog - show AddFail Dialog
	 * 
	 * @param errorCode
	 */
	private void showAddFailDialog(int errorCode) {
		// Appends the numeric code on its own line below the localized message; for code -3 the
		// second line reads "ErrorCode (-3)".
		showErrorDialog(
				GUIDef.DIALOG_ERR_TITLE_ADD[language], 
				GUIDef.DIALOG_ERR_MSG_ADD[language] 
				+ "\n" + "ErrorCode (" + errorCode + ")");
	}
	
	/**
	 * showConnectFailDialog - show ConnectFail Dialog
	 * 
	 * @param errorCode
	 */
	private void showConnectFailDialog(int errorCode) {
		showErrorDialog(
				GUIDef.DIALOG_ERR_TITLE_CONN[language],
				GUIDef.DIALOG_ERR_MSG_CONN[language] 
				+ "\n" + "ErrorCode (" + errorCode + ")");
	}
	
	/**
	 * showDisconnectFialDialog - show DisconnectFail Dialog.
	 * 
	 * @param errorCode
	 */
	private void showDisconnectFialDialog(int errorCode) {
		showErrorDialog(
				GUIDef.DIALOG_ERR_TITLE_DISCONN[language],
				GUIDef.DIALOG_ERR_MSG_DISCONN[language] 
				+ "\n" + "ErrorCode (" + errorCode + ")");
	}
	
	/**
	 * showErrorDialog
	 * 
	 * @param title
	 * @param errMsg
	 */
	private void showErrorDialog(String title, String errMsg) {
		// All three failure helpers share this one-button error dialog, which uses the application
		// icon as its image; open blocks until the user closes it.
		MessageDialog dialog = new MessageDialog(
				shell, 
				title,
				appliIcon,
				errMsg,
				MessageDialog.ERROR,
				new String[] { "OK" }, 1);
		dialog.open();
	}
	
	/**
	 * showInfoDialog
	 * 
	 * バージョン情報を表示する．
	 */
	private void showInfoDialog() {
		// The fixed text is padded with blank lines and spaces to sit roughly centered in the
		// dialog.
		MessageDialog dialog = new MessageDialog(
				shell, 
				GUIDef.DIALOG_ABOUT_TITLE[language],
				appliIcon,
				"\n\n\n                    Roboministrator Version 1.0.0 Alpha\n\n                  URL " 
				+ "http://selravel.example/\n\n          Copyright 2008 A.Sample" 
				+ " All Rights Reserved.\n\n           ",
				MessageDialog.INFORMATION,
				new String[] { "OK" }, 1);
		dialog.open();
	}
	
	/**
	 * showLangDialog
	 * 
	 * 言語設定変更
	 */
	private void showLangDialog() {
		MessageDialog dialog = new MessageDialog(
				shell, 
				GUIDef.DIALOG_SET_LANG[language],
				appliIcon,
				GUIDef.DIALOG_SET_LANG_MSG[language],
				MessageDialog.INFORMATION,
				new String[] { "OK" }, 1);
		dialog.open();
	}
	
	/**
	 * RegisterDialog - ロボット登録のためのダイアログ.
	 */
	class RegisterDialog extends Dialog {
		/**
		 * Input widgets are disposed when the dialog closes, so their texts are copied into name
		 * and ipAddr in buttonPressed.
		 */
		Label nameLabel;
		Text nameText;
		Label ipAddrLabel;
		Text ipAddrText;
		
		/**
		 * Copies of the entered text, read by showRegisterDialog after open returns; they hold
		 * whatever was typed, whether OK or Cancel was pressed.
		 */
		String name;
		String ipAddr;
		
		protected RegisterDialog(Shell parentShell) {
			super(parentShell);
		}
		
		protected Point getInitialSize() {
			// Fixed 350x250 size instead of one computed from the contents.
			return new Point(350, 250);
		}
		
		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(GUIDef.DIALOG_REG_TITLE[language]);
			newShell.setImage(appliIcon);
		}
			
		public String getNameValue() {
			return name;
		}
		
		public String getIpAddrValue() {
			return ipAddr;
		}
		
		@Override
		protected Control createDialogArea(Composite parent) {
			// The superclass returns the standard dialog area composite; its layout is replaced
			// with a single column so each label sits above its field.
			Composite composite = (Composite)super.createDialogArea(parent);
			
			composite.setLayout(new GridLayout(1, true));
			
			// Name
			nameLabel = new Label(composite, SWT.NONE);
			nameLabel.setText(GUIDef.DIALOG_REG_NAME[language]);
			nameLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			// IP Address
			ipAddrLabel = new Label(composite, SWT.NONE);
			ipAddrLabel.setText(GUIDef.DIALOG_REG_ADDR[language]);
			ipAddrLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ipAddrText = new Text(composite, SWT.BORDER | SWT.SINGLE);
			ipAddrText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			return composite;
		}
		
		@Override
		protected void buttonPressed(int buttonId) {
			// The text is read before super.buttonPressed, because OK or Cancel closes the dialog
			// and disposes the fields.
			name = nameText.getText();
			ipAddr = ipAddrText.getText();
			super.buttonPressed(buttonId);
			close();
		}
	}
	/**
	 * showRegisterDialog - ロボット登録ダイアログを表示する．
	 * 
	 * @return ダイアログの戻り値 (0: OK 1: Cancel)
	 */
	private int showRegisterDialog() {
		// open blocks until the dialog closes and returns Window.OK or Window.CANCEL.
		RegisterDialog dlg = new RegisterDialog(shell);
		int res = dlg.open();
		// rInfoTemp is replaced only on OK, so after Cancel it still holds the previous
		// candidate.
		if(res == Window.OK) {
			// 入力された値からRobotInfoを生成
			rInfoTemp = new RobotInfo(info, dlg.getNameValue(), dlg.getIpAddrValue());
			logger.log(Level.INFO, "Try to register " + dlg.getNameValue() + " (" + dlg.getIpAddrValue() + ")");
		}
		return res;
	}
	
	/**
	 * addRobotInfo
	 * 
	 * @param rInfo 登録するロボットの情報．
	 * @return int 0:成功 -3:登録数の上限
	 */
	public synchronized int addRobotInfo(RobotInfo rInfo) {
		// Synchronized on this GUI, so the count check and both additions happen as one step for
		// callers that use this method.
		int robotNum = info.getRegisteredRobotNum();
		if(robotNum < SelravelDef.PROPNTNUM_MAX) {
			// ツリーとロボットリストに追加
			addTreeItemToRoot(rInfo.getName(), rInfo.getAddr());
			// The tree item is added before the list entry because addTreeItemToRoot checks the
			// same count again. If the limit were 8 and 7 robots were registered, adding to info
			// first would raise the count to 8, and the tree item would be refused.
			info.addRobotInfo(rInfo);
			return SelravelDef.SUCCESS;
		}
		return SelravelDef.FAIL_SIZE;
	}
	
	/**
	 * addTreeItemToRoot - ツリーのルートにTreeItemを追加する.
	 * 
	 * @param name ロボットの名前.
	 * @param ipAddr IPアドレス.
	 * @return 0: 成功 -3: 登録数の上限
	 */
	public int addTreeItemToRoot(String name, String ipAddr) {
		// robomin登録ロボットの数を取得.
		int registeredNum = info.getRegisteredRobotNum();
		
		// もし登録数が8未満なら，
		if(registeredNum < SelravelDef.PROPNTNUM_MAX) {
			// TreeItemを生成．
			TreeItem newItem = new TreeItem(root, SWT.NONE);
			// アイテムのテキストを設定． "name (address)"
			newItem.setText(name + " (" + ipAddr + ")");
		}
		else {
			// When the list is full, no tree item is added and FAIL_SIZE is returned.
			return SelravelDef.FAIL_SIZE;
		}
		return SelravelDef.SUCCESS;
	}
	
	/**
	 * createMainSash - メインのSashFormを生成
	*/
	private void createMainSash() {
		// Fills the rest of the shell's grid below the toolbar.
		mainSashForm = new SashForm(shell, SWT.HORIZONTAL);
		mainSashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The left area is built first so it becomes the first sash child, which the first weight
		// below applies to.
		createLeftArea(mainSashForm);	// leftAreaの作成
		createRightArea(mainSashForm);	// rightArea(TabArea)の作成
		
		// Splits the width 35:65, so a 960-pixel-wide client area gives the left side about 336
		// pixels.
		mainSashForm.setWeights(new int[] {35, 65});
	}
	
	/**
	 * createLeftArea - SashFormの左半分(Info, Camera, Tree)を生成
	 */
	private void createLeftArea(SashForm sashForm) {
		// Vertical sash holding the info group, camera group and tree in that order, matching the
		// 1:5:4 weights set at the end.
		leftAreaSashForm = new SashForm(sashForm, SWT.VERTICAL);
		
		/**
		 * infoGroup
		 */
		infoGroup = new Group(leftAreaSashForm, SWT.SHADOW_NONE);
		infoGroup.setText(GUIDef.GROUP_INFO[language]);
		infoGroup.setLayout(new GridLayout(1, true));
		infoGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

			// ロボット情報を表示するラベル.
			infoLabel = new Label(infoGroup, SWT.NONE);
			infoLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
			infoLabel.setAlignment(SWT.CENTER);
			// The font belongs to this class and is disposed in guiThreadLoop after the event loop
			// ends.
			infoFont = new Font(display, "ＭＳ ゴシック", 15, SWT.BOLD);
			infoLabel.setFont(infoFont);
			infoLabel.setText(GUIDef.GROUP_INFO_DEFAULT[language]);
		
		
		/**
		 * cameraGroup
		 */
		cameraGroup = new Group(leftAreaSashForm, SWT.SHADOW_NONE);
		cameraGroup.setText(GUIDef.GROUP_CAMERA[language]);
		cameraGroup.setLayout(new GridLayout(1, true));
		cameraGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
			// Create canvas
			cameraCanvas = new Canvas(cameraGroup, SWT.NO_BACKGROUND);
			cameraCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));
			// With SWT.NO_BACKGROUND the canvas is not cleared before painting, so each paint
			// draws a full image at 0,0; this image covers that area when no robot is current.
			backgroundImg = new Image(display, 320, 250);
			cameraCanvas.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent event) {
					try {
						if(rInfoCurrent != null) {
							// A new frame is fetched by the current robot's address on every
							// paint, so the displayed frame rate follows how often the camera
							// thread queues redraws.
							cameraImg = info.getNetTansorCmd().getTansorCameraImage(rInfoCurrent.getAddr());
							event.gc.drawImage(cameraImg, 0, 0);
						}
						else {
							// 適当な背景画像を貼り付ける.
							event.gc.drawImage(backgroundImg, 0, 0);
						}
					}
					catch(Exception e) {
						// Any failure while fetching or drawing is logged, and that paint draws
						// nothing.
						logger.log(Level.SEVERE, "Error", e);
					}
				}
			});
		
		/**
		 * Tree
		 */
		tree = new Tree(leftAreaSashForm, SWT.BORDER | SWT.MULTI);
		// Uses mouse-down rather than selection, so a right click both picks the item and opens
		// its popup in a single event.
		tree.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event e) {
				// getItem(Point) finds the item under the pointer; a click on empty space gives
				// null and is ignored.
				TreeItem item = tree.getItem(new Point(e.x, e.y));
				if(item != null) {
					// RootTreeItemの処理
					if(item.getText().equals(GUIDef.TREE_ROOT[language])) {
						// 右ボタン
						if(e.button == 3) {
							// Only a right click (button 3) on the root opens its popup; a left
							// click on the root does nothing.
							popup_rootMenu.setVisible(true);
						}
					}
					// LeafTreeItemの処理
					else {
						// アイテム名とIPアドレスの解読.
						int startIndex = item.getText().lastIndexOf("(");
						int endIndex = item.getText().lastIndexOf(")");
						// Leaf text has the form "name (address)", as written by
						// addTreeItemToRoot. The address is the text between the last "(" and the
						// last ")", so a name may hold parentheses. For "ab (xy)", startIndex is
						// 3, endIndex is 6, and the address is "xy".
						String selectedAddr = item.getText().substring(startIndex+1, endIndex);
						// Subtracting 1 drops the space before "("; for "ab (xy)" this is
						// substring(0, 2), which gives "ab".
						String selectedName = item.getText().substring(0, startIndex-1);
						
						// RobotInfo取得.
						RobotInfo selectedRInfo = info.getRobotInfo(selectedName, selectedAddr);
						
						// A leaf with no matching entry in info is logged and ignored, leaving the
						// current robot unchanged.
						if(selectedRInfo == null) {
							logger.log(Level.SEVERE, 
									"There is no RobotInfo " + selectedName + " (" + selectedAddr + ")");
							return;
						}
						
						// もし今のロボットが接続中ならば，事前に切っておく．
						if(rInfoCurrent != null && rInfoCurrent != selectedRInfo && !rInfoCurrent.isClosed()) {
							// When another robot is chosen, a connected robot is disconnected
							// fully: the camera thread stops and Connect/Disconnect toggle back.
							// isConnected stays true after a close, so isClosed tells it. The
							// connected robot itself stays connected, so its popup can disconnect it.
							disconnectRobot(rInfoCurrent);
						}
						
						// rInfoCurrentに代入
						rInfoCurrent = selectedRInfo;
						logger.log(Level.CONFIG, "Selected " + selectedName + " (" + selectedAddr + ")");
						// Any mouse button selects the robot, and the label follows the selection
						// even when nothing is connected.
						writeInfoLabel(rInfoCurrent);
						
						// 右クリック時
						if(e.button == 3) {
							// The leaf popup opens only on a right click, after rInfoCurrent has
							// been updated, so its items act on the clicked robot.
							popup_leafMenu.setVisible(true);
						}
					}
				}
			}
		});
			// The root is created after the listener is installed and before any leaf;
			// addTreeItemToRoot puts every robot under it.
			root = new TreeItem(tree, SWT.NONE);
			// The listener recognises the root by this exact text, so a leaf whose text equals it
			// would be handled as the root.
			root.setText(GUIDef.TREE_ROOT[language]);
		// Info, Camera, Treeの比率
		leftAreaSashForm.setWeights(new int[] {1, 5, 4});
	}
		
	/**
	 * createRightArea - SashForm右半分(CTabFolder)を生成
	 */
	private void createRightArea(SashForm sashForm) {
		// The tab folder becomes the second, wider child of the main sash.
		tabFolder = new CTabFolder(sashForm, SWT.BORDER);
		tabFolder.setTabHeight(25);
		tabFolder.setSimple(false);
		
		// 選択時のタブの色の変更
		Color titleForeColor = display.getSystemColor(SWT.COLOR_TITLE_FOREGROUND);
		Color titleBackColor1 = display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
		Color titleBackColor2 = display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
		tabFolder.setSelectionForeground(titleForeColor);
		// The selected tab uses the system title colors as a gradient across 100 percent of the
		// tab.
		tabFolder.setSelectionBackground(new Color[]{titleBackColor1, titleBackColor2}, new int[]{100}, true);
		
		// Create Tabs
		nettansorTab = new NetTansorTab(tabFolder, info);
		mindstormTab = new MINDSTORMTab(tabFolder, info);
		consoleTab = new ConsoleTab(tabFolder, info);
	}
	
	/**
	 * FPS Change Dialog.
	 */
	class FpsChangeDialog extends Dialog {
		/**
		 * The scale picks the rate and the read-only text mirrors it; the choice reaches the GUI
		 * only through cameraFpsTemp.
		 */
		Scale scale;
		Text text;
		protected FpsChangeDialog(Shell parentShell) {
			super(parentShell);
		}
		
		protected Point getInitialSize() {
			return new Point(250, 120);
		}
		
		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(GUIDef.DIALOG_SET_FPS[language]);
			newShell.setImage(appliIcon);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite)super.createDialogArea(parent);
			// Two columns put the scale and its number side by side.
			composite.setLayout(new GridLayout(2, false));
			
			// Scale
			scale = new Scale(composite, SWT.HORIZONTAL);
			scale.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// The scale is bounded by the same constants that setCameraFps checks, so a value
			// chosen here always passes that check.
			scale.setMinimum(SelravelDef.CAMERA_FPS_MIN);
			scale.setMaximum(SelravelDef.CAMERA_FPS_MAX);
			scale.setIncrement(GUIDef.DIALOG_FPS_INCREMENT);
			scale.setPageIncrement(GUIDef.DIALOG_FPS_PINCREMENT);
			scale.setSelection(cameraFps);
			// Reset here so a choice from an earlier cancelled dialog does not carry over.
			cameraFpsTemp = cameraFps;
			
			// Text
			text = new Text(composite, SWT.BORDER);
			text.setEditable(false);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			text.setText(String.valueOf(scale.getSelection()));
			
			scale.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					int value = scale.getSelection();
					text.setText(String.valueOf(value));
					// Only the pending value changes while the dialog is open; cameraFps is
					// updated by the menu listener after OK.
					cameraFpsTemp = value;
				}
			});
			
			return composite;
		}
	}

	/**
	 * setCameraFps - カメラの描画時間間隔fpsを設定する．
	 * 
	 * @return 0: 成功 -3: 範囲外(1～30以外)
	 */
	public int setCameraFps(int fps) {
		// Out-of-range values change nothing and return FAIL_SIZE.
		if(fps < SelravelDef.CAMERA_FPS_MIN || fps > SelravelDef.CAMERA_FPS_MAX) {
			return SelravelDef.FAIL_SIZE;
		}
		cameraFps = fps;
		// Integer division: 10 fps gives 100 ms, 30 fps gives 33 ms and 3 fps gives 333 ms.
		redrawTime = 1000/cameraFps;
		return SelravelDef.SUCCESS;
	}
	
	/**
	 * isCameraThread - カメラスレッドが動いているかどうかを返す関数.
	 * 
	 * @return カメラスレッドが動いているかどうか
	 */
	public boolean isCameraThread() {
		// Returns the last start or stop request, not whether a thread is alive; the flag is true
		// from construction until the first stop.
		return threadFlag;
	}
	
	/**
	 * cameraThreadStart - カメラの再描画スレッドを開始する.
	 */
	public void cameraThreadStart() {
		// Set before the new thread starts so its first loop check passes.
		threadFlag = true;
		// Assigning cameraThread makes any older loop that is still sleeping exit at its next
		// check, so only the newest loop keeps queuing redraws after that.
		cameraThread = new Thread() {
			public void run() {
			// threadFlag is read once per loop, so a stop takes effect after the current sleep. A
			// redraw already queued may still run. A start within that sleep replaces this thread.
			while(threadFlag && cameraThread == this) {
				try {
					// SWT widgets may be touched only on the UI thread, so the redraw is queued
					// with asyncExec instead of being called from here.
					display.asyncExec(new Runnable() {
						public void run() {
							// A redraw queued while the window closes finds the canvas disposed.
							if(!cameraCanvas.isDisposed()) {
								cameraCanvas.redraw();
							}
						}
					});
					// redrawTime is read on each pass, so an FPS change applies from the next
					// sleep.
					Thread.sleep(redrawTime);
					}
					catch (InterruptedException e) {
					// An interrupt only cuts the current sleep short; the loop keeps running while
					// the flag and thread checks hold.
					e.printStackTrace();
				}
			}
		}
		};
		cameraThread.start();
		logger.log(Level.INFO, "Camera started");
	}
	
	public void cameraThreadStop() {
		// Stops the camera with logging turned on.
		cameraThreadStop(true);
	}
	
	/**
	 * cameraThreadStop - カメラスレッドを停止させる.
	 * 
	 * @param logFlag ログを表示するかどうかのフラグ.
	 */
	public void cameraThreadStop(boolean logFlag) {
		// Only clears the flag and does not wait for the thread, which exits after its current
		// sleep.
		threadFlag = false;
		if(logFlag) {
			logger.log(Level.INFO, "Camera stopped");
		}
	}
	
	/**
	 * getShell - Shellを返す.
	 */
	public Shell getShell() {
		return shell;
	}
	
	/**
	 * guiThreadLoop - ウインドウを開いてイベントループを回す.
	 */
	public void guiThreadLoop() {
		// Blocks the calling thread, which must be the one that created the display, until the
		// shell is disposed.
		shell.open();
		while (!shell.isDisposed()) {
			// readAndDispatch returns false when no event is pending, and sleep then waits for the
			// next event instead of spinning.
			if(!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// The font and display are released only after the loop ends, and the font is disposed
		// first because it was created on this display.
		infoFont.dispose();
		display.dispose();
	}
}
