/*
 * Holds the fixed resource paths, bilingual interface strings and layout numbers that the Selravel
 * user interface reads. It has no behaviour: every member is a compile-time constant or an array
 * created once when the class loads. Most text entries are two-element String arrays indexed by
 * the display language, with Japanese at index 0 and English at index 1. A caller such as
 * MINDSTORMTab picks its text with TABFOLDER_MINDSTORM[language], where language comes from
 * SelravelInfo.getLanguage(). A language value other than 0 or 1 makes such a lookup throw
 * ArrayIndexOutOfBoundsException. Plain String fields are shared by both languages.
 */
package selravel.ui;

/**
 * Every String[] here must keep the same element order, Japanese first and English second, because
 * callers index with the language value directly, as MINDSTORMTab does. Supporting another
 * language means adding an element to every array.
 */
public class GUIDef
{
    
    //Splash screen
    public final static String SPLASH_ICONPATH   = "resources/tomscop5.jpg";
    /**
     * Launch text and completion text for the splash screen, each chosen by the language index
     * like the other arrays.
     */
    public final static String[] SPLASH_LAUCH_MSG   = {"起動中 ... ", "Launching ... "};
    public final static String[] SPLASH_COMP_MSG   = {"完了", "Completed"};
    
    //Application:--------------------------------
    public final static String APPLICATION_ICONPATH   = "resources/ReplacerOne-icon.gif";

    //Toolbar icon:--------------------------------
    public final static String SEARCH_ICONPATH = "resources/System-Internet-Search-48x48.png";
    /**
     * Icon paths are relative file names, so they are resolved against the process working
     * directory when passed to SWT's Image(Display, String) constructor. MINDSTORMTab loads
     * APPLICATION_ICONPATH this way, and a missing file raises SWTException there.
     */
    public final static String REGISTER_ICONPATH = "resources/Network-Internet-Connection-48x48.png";
    public final static String DELETE_ICONPATH = "resources/Symbols-Forbidden-48x48.png";
    public final static String CONNECT_ICONPATH = "resources/System-Globe-48x48.png";
    public final static String DISCONNECT_ICONPATH = "resources/Symbols-Error-48x48.png";
    public final static String INFO_ICONPATH = "resources/Symbols-Info-48x48.png";
    
    //client tab icon:--------------------------------
    public final static String TABFOLDER_ICONPATH = "resources/folder-blue-32x32.png";
    
    // Menu String
    public final static String[] MENU_FILE   = {"ファイル(&F)", "File(&F)"};
    /**
     * In SWT menu text an ampersand marks the next character as the item's mnemonic and is not
     * drawn, so "Quit(&Q)" is displayed as Quit(Q) with Q underlined as its key.
     */
    public final static String[] MENU_FILE_QUIT  = {"終了(&Q)", "Quit(&Q)"};

    /**
     * The Robot menu offers the same five actions, search, register, delete, connect and
     * disconnect, that the toolbar tooltips further down describe, so a wording change usually
     * belongs in both places.
     */
    public final static String[] MENU_OPE  = {"ロボット(&R)", "Robot(&R)"};
    public final static String[] MENU_OPE_SERC  = {"検索(&S)", "Search(&S)"};
    public final static String[] MENU_OPE_REG  = {"登録(&R)", "Register(&R)"};
    public final static String[] MENU_OPE_DEL  = {"削除(&D)", "Delete(&D)"};
    public final static String[] MENU_OPE_CONN  = {"接続(&C)", "Connect(&C)"};
    public final static String[] MENU_OPE_DISCONN  = {"切断(&D)", "Disconnect(&D)"};
    
    public final static String[] MENU_SET  = {"設定(&S)", "Setting(&S)"};
    public final static String[] MENU_SET_FPS  = {"FPS変更(&F)", "FPS (&F)"};
    public final static String[] MENU_SET_LANG  = {"表示言語(&D)", "Language (&D)"};
    public final static String[] MENU_SET_LANG_JP  = {"日本語(&J)", "Japanese(&J)"};
    public final static String[] MENU_SET_LANG_EN  = {"英語(&E)", "English(&E)"};
    /**
     * Log level choices are listed from most to least severe: SEVERE, WARNING, INFO, DEBUG.
     */
    public final static String[] MENU_SET_LOG  = {"ログレベル(&L)", "Log level (&L)"};
    public final static String[] MENU_SET_LOG_SE = {"重要(&S)", "SEVERE(&S)"};
    public final static String[] MENU_SET_LOG_WA = {"警告(&W)", "WARNING(&W)"};
    public final static String[] MENU_SET_LOG_IN = {"情報(&I)", "INFO(&I)"};
    public final static String[] MENU_SET_LOG_DE = {"デバッグ(&D)", "DEBUG(&D)"};
    
    public final static String[] MENU_HELP   = {"ヘルプ(&H)", "Help(&H)"};
    public final static String[] MENU_HELP_ABOUT = {"Roboministratorについて(&A)", "About Roboministrator(&A)"};
    
    //SettingDialog of frome frame
    public final static String[] DIALOG_SET_FPS = {"FPS(カメラ)設定", "FPS Setting"};
    public final static String[] DIALOG_SET_LANG = {"表示言語設定", "Language Setting"};
    /**
     * The three leading newlines push the message down inside its dialog. The text says the new
     * language applies only after a restart, which matches how MINDSTORMTab reads the language
     * once in its constructor and builds its tab text from it.
     */
    public final static String[] DIALOG_SET_LANG_MSG = {"\n\n\n表示言語を変更しました。設定は再起動後に有効になります。", 
                            "\n\n\nChanging language completed. Please restart Roboministrator"};
    
    //Dialog of clientTree node
    public final static String[] DIALOG_REG_TITLE = {"ロボット登録", "Register Robot"};
    public final static String[] DIALOG_REG_NAME = {"登録するロボット名前を入力して下さい", "Please input robot's name"};
    public final static String[] DIALOG_REG_ADDR = {"登録するロボットのIPアドレスを入力して下さい", "Please input robot's IP address"};
    
    //Error dialog 
    public final static String[] DIALOG_ERR_TITLE_CONN  = {"接続失敗", "Connect failed"};
    public final static String[] DIALOG_ERR_MSG_CONN  = {"\n\n接続に失敗しました。接続先アドレスを確認して下さい。",
                                                "\n\nConnecting failed.Please confirm input address."};
    public final static String[] DIALOG_ERR_TITLE_DISCONN  = {"切断失敗", "Disconnect failed"};
    public final static String[] DIALOG_ERR_MSG_DISCONN  = {"\n\n切断に失敗しました。強制切断します。",
                                                "\n\nDisconnecting failed.Disconnected mandatorily."};
    public final static String[] DIALOG_ERR_TITLE_ADD    = {"追加失敗", "Add failed"};
    /**
     * The registration limit of 8 is literal text in both language strings, so both must be edited
     * if that limit changes.
     */
    public final static String[] DIALOG_ERR_MSG_ADD  = {"\n\n追加に失敗しました。追加最大数(8)を超えています。",
                                                "\n\nAdd failed.Max registering robot num is 8."};

    //Information dialog
    public final static String[] DIALOG_ABOUT_TITLE = {"Roboministratorについて", "About Roboministrator"};
    /**
     * A single String rather than an array, so the About text is identical in both languages. Its
     * lines are positioned by hand with leading newlines and runs of spaces, so how it lines up
     * depends on the dialog's font.
     */
    public final static String DIALOG_ABOUT_MSG = "\n\n\n                    Roboministrator Version 1.0.0 Alpha" 
                                            + "\n\n                  URL http://robolab.example/\n"
                                            + "\n          Copyright 2008 A.Sample All Rights Reserved.\n"
                                            + "\n           ";
    
    // Phidget Connecting dialog
    public final static String[] DIALOG_PHIDGET_TITLE = {"Phidget Sensor 接続", "Phidget Sensor connection"};
    public final static String[] DIALOG_PHIDGET_SELECT = {"接続先", "Destination"};
    public final static String[] DIALOG_PHIDGET_SERIAL = {"シリアルナンバーを入力して下さい", "Please input serial number"};
    public final static String[] DIALOG_PHIDGET_IPADDR = {"IPアドレスを入力して下さい", "Please input IP address"};
    public final static String[] DIALOG_PHIDGET_PORT = {"ポート番号を入力して下さい", "Please input port number"};
    public final static String[] DIALOG_PHIDGET_PASSWD = {"パスワードを入力して下さい(省略可)", "Please input password (You can omit)"};
    
    //Toolbar tool tips
    public final static String[] TOOLBAR_SEARCH_TIP = {"ロボットを検索", "Search Robot"};
    public final static String[] TOOLBAR_REGISTER_TIP = {"ロボットを登録", "Register Robot"};
    public final static String[] TOOLBAR_DEL_TIP = {"ロボットを削除", "Delete Robot"};
    public final static String[] TOOLBAR_CONN_TIP = {"ロボットと接続", "Connect Robot"};
    public final static String[] TOOLBAR_DISCONN_TIP = {"ロボットと切断", "Disconnect Robot"};
    public final static String[] TOOLBAR_INFO_TIP = {"Roboministratorの情報", "Roboministrator Information"};
    
    //Robot Group information
    public final static String[] GROUP_INFO  = {"ロボットアドレス", "Robot Address"};
    public final static String[] GROUP_INFO_DEFAULT  = {"未選択です", "Unselected"};

    //Group of original canvas
    public final static  String[] GROUP_CAMERA = {"カメラ映像", "Camera View"};
    
    /**
     * Step values for the FPS setting dialog; both are 1.
     */
    public final static int DIALOG_FPS_INCREMENT   = 1;
    public final static int DIALOG_FPS_PINCREMENT  = 1;
    
    /**
     * Label for the root node of the robot tree, chosen by the language index like the other
     * arrays.
     */
    public final static String[] TREE_ROOT = {"スマートルーム", "Smart Room"};
    
  //client tabfolder
    public final static String[]TABFOLDER_NETTANSOR = {"　ネットタンサー ", " NetTansor "};
    /**
     * Tab labels carry leading and trailing padding, including full-width spaces in the Japanese
     * entries, to widen the tab text. MINDSTORMTab sets its CTabItem text from TABFOLDER_MINDSTORM
     * using its stored language index.
     */
    public final static String[]TABFOLDER_MINDSTORM = {"マインドストーム", "MINDSTORM"};
    public final static String[]TABFOLDER_CONSOLE = {"　　ログ  　　　", "  LOG     "};
    
    /* NetTansorTab */
    public final static String[]NTTAB_OPEGROUP = {"操作盤", "Operation Panel"};
    public final static String[]NTTAB_ROUTEGROUP = {"ルート指示", "Route Indicator"};
    public final static String[]NTTAB_PHIDGETGROUP = {"Phidget センサー", "Phidget Sensor"};
    public final static String[]NTTAB_PROMPTGROUP = {"Selravel プロンプト", "Selravel Prompt"};

    //OPE_TAB
    public final static String[]NTTAB_OPE_SENDBTN = {"送信", "SEND"};
    /**
     * Command labels are padded with trailing spaces (full-width ones in some Japanese entries)
     * toward a common length so they line up when listed together. Keep the padding when adding or
     * editing a command.
     */
    public final static String[]NTTAB_OPE_FWCMD = {"前進　  ", "FORWARD "};
    public final static String[]NTTAB_OPE_BKCMD = {"後退　  ", "BACKWARD"};
    public final static String[]NTTAB_OPE_RRCMD = {"右回転  ", "ROTATE R"};
    public final static String[]NTTAB_OPE_RLCMD = {"左回転  ", "ROTATE L"};
    public final static String[]NTTAB_OPE_CFRCMD = {"右前カーブ", "CURVE FR "};
    public final static String[]NTTAB_OPE_CFLCMD = {"左前カーブ", "CURVE FL "};
    public final static String[]NTTAB_OPE_CBRCMD = {"右後カーブ", "CURVE BR "};
    public final static String[]NTTAB_OPE_CBLCMD = {"左後カーブ", "CURVE BL "};
    public final static String[]NTTAB_OPE_STCMD = {"停止　   ", "STOP    "};
    public final static String[]NTTAB_OPE_EXCMD = {"探索     ", "EXPLORER"};
    public final static String[]NTTAB_OPE_FOCMD = {"追従     ", "FOLLOW  "};
    public final static String[]NTTAB_OPE_WACMD = {"注目     ", "WATCH   "};
    public final static String[]NTTAB_OPE_BRCMD = {"走光     ", "BRIGHT  "};
    public final static String[]NTTAB_OPE_DACMD = {"逆走光  ", "DARK    "};
    public final static String[]NTTAB_OPE_MMCMD = {"モーター ", "MOTOR   "};
    
    //Tool tip spinner value 
    private final static String POWER_V = " (1 ～ 31)"; 
    /**
     * These range suffixes are private, so only the spinner tooltips below use them. They are
     * display text and constrain no value. TIME_V and DISTANCE_V carry the same range text.
     */
    private final static String DISTANCE_V = " (1 ～ 250)";
    private final static String ANGLE_V = " (1 ～ 360)";
    private final static String TIME_V = " (1 ～ 250)";
    private final static String SENSOR_V = " (0 ～ 5)";
    private final static String MOTOR_V = " (-31 ～ 31)";
    
    //Spinner tool tip
    public final static String[]NTTAB_OPESP11_TOOLTIP = {"パワー" + POWER_V, "Power" + POWER_V};
    /**
     * Each tooltip joins a translated label with a shared range suffix, so "Power" + POWER_V gives
     * "Power (1 ～ 31)". Because every operand is a constant, the joining happens at compile time.
     */
    public final static String[]NTTAB_OPESP12_TOOLTIP = {"距離" +DISTANCE_V, "Distance" + DISTANCE_V};
    public final static String[]NTTAB_OPESP21_TOOLTIP = {"パワー" + POWER_V, "Power" + POWER_V};
    public final static String[]NTTAB_OPESP22_TOOLTIP = {"角度" + ANGLE_V, "Angle" + ANGLE_V};
    public final static String[]NTTAB_OPESP41_TOOLTIP = {"最大パワー"+ POWER_V, "Max power"+ POWER_V};
    public final static String[]NTTAB_OPESP42_TOOLTIP = {"センサー感度" + SENSOR_V, "Sensor Sensitivity" + SENSOR_V};
    public final static String[]NTTAB_OPESP43_TOOLTIP = {"作業時間"+ TIME_V, "Operation Time" + TIME_V};
    public final static String[]NTTAB_OPESP51_TOOLTIP = {"最大パワー"+ POWER_V, "Max power"+ POWER_V};
    public final static String[]NTTAB_OPESP52_TOOLTIP = {"作業時間"+ TIME_V, "Operation Time" + TIME_V};
    public final static String[]NTTAB_OPESP61_TOOLTIP = {"右モーター"+ MOTOR_V, "Right motor" + MOTOR_V};
    public final static String[]NTTAB_OPESP62_TOOLTIP = {"左モーター"+ MOTOR_V, "Left motor" + MOTOR_V};
    
    //NetTanosr OPE_TAB design
    public final static int NTTAB_OPE_COMBO_X = 70;
    /**
     * X and Y dimensions for the operation tab's combo, spinner, spacing and button, as plain ints
     * with no unit attached here.
     */
    public final static int NTTAB_OPE_COMBO_Y = 14;
    public final static int NTTAB_OPE_SPIN_X = 20;
    public final static int NTTAB_OPE_SPIN_Y = 14;
    public final static int NTTAB_OPE_SPACE_X = 45;
    public final static int NTTAB_OPE_SPACE_Y = 22;
    public final static int NTTAB_OPE_BTN_X = 40;
    public final static int NTTAB_OPE_BTN_Y = 22;
    
    //ROUTE_TAB
    public final static String[]NTTAB_ROUTE_STARTBTN = {"開始", "START"};
    public final static String[]NTTAB_ROUTE_STOPBTN = {"停止", "STOP"};
    public final static String[]NTTAB_ROUTE_RESETBTN = {"リセット", "RESET"};    
    
    //PHIDGET_TAB-----------------------------------------------------------------
    public final static String[]NTTAB_PHIDGET_BTN_ENAB = {"有効", "ENABLE"};
    public final static String[]NTTAB_PHIDGET_BTN_DISA = {"無効", "DISABLE"};    
    /**
     * Tooltips for the three Phidget connection buttons, in the same order as the new-connection,
     * reconnection and disconnection icons declared below.
     */
    public final static String[]NTTAB_PHDGET_TOOL1 = {"新しい接続先を入力し接続します", "Connecting new phidget sensor"};
    public final static String[]NTTAB_PHDGET_TOOL2 = {"既存の接続先に接続します","Reconnecting phidget sensor"};
    public final static String[]NTTAB_PHDGET_TOOL3 = {"切断します","Disconnecting phidget sensor"};
    public final static String[]NTTAB_PHIDGET_JOYGROUP = {"ジョイスティック","Joy Stick"};
    public final static String[]NTTAB_PHIDGET_SLIDER = {"RFIDリーダー","RFID reader"};
    
    //toolbar icon
    public final static String NTTAB_PHIDGET_NEWCONICON = "resources/share-32x32.png";
    /**
     * Phidget toolbar icons use relative paths like the main toolbar icons, so they load from the
     * working directory.
     */
    public final static String NTTAB_PHIDGET_RECONICON = "resources/socket-32x32.png";
    public final static String NTTAB_PHIDGET_DISCONICON = "resources/x-32x32.png";
    
    //Wizard of Phidget Connection
    public final static String[] WIZARD_PHIDGET_TITLE = {"Phidget センサー接続", "Phidget Sensor connection"};
    //Page1
    public final static String[] WIZARD_PHIDGET_P1_TITLE = {"接続先選択", "Select destination"};
    /**
     * Page one of the connection wizard chooses between a local and a remote PC. The serial-number
     * label goes with the local case, and the IP address, port and password labels go with the
     * remote case, as the matching dialog prompts above suggest.
     */
    public final static String[] WIZARD_PHIDGET_P1_BTN1 = {"ローカルPC", "Local PC"};
    public final static String[] WIZARD_PHIDGET_P1_BTN2 = {"リモートPC", "Remote PC"};
    public final static String[] WIZARD_PHIDGET_P1_LBL1 = {"シリアル番号(&S)", "Serial number(&S)"};
    public final static String[] WIZARD_PHIDGET_P1_LBL2 = {"IPアドレス(&I)", "IP address(&I)"};
    public final static String[] WIZARD_PHIDGET_P1_LBL3 = {"ポート番号(&P)", "Port number(&P)"};
    public final static String[] WIZARD_PHIDGET_P1_LBL4 = {"パスワード(&P)", "Password(&P)"};        
    /**
     * The five-digit length appears only in this message text; any check on the serial number's
     * length has to agree with it.
     */
    public final static String[] WIZARD_PHIDGET_P1_ERR1 = {"数字5桁のシリアルナンバーを入力して下さい", "Please input serial number (5)"};
    public final static String[] WIZARD_PHIDGET_P1_ERR2 = {"IPアドレスを入力して下さい", "Please input IP address"};
    public final static String[] WIZARD_PHIDGET_P1_ERR3 = {"ポート番号を入力して下さい", "Please input port number"};      
    //Page2
    public final static String[] WIZARD_PHIDGET_P2_TITLE = {"センサー選択", "Select sensor"};
    /**
     * Both slots hold the same text because the board name is not translated, but callers still
     * index by language.
     */
    public final static String[] WIZARD_PHIDGET_P2_S1 = {"IntefaceKit 8/8/8", "IntefaceKit 8/8/8"};
    public final static String[] WIZARD_PHIDGET_P2_S2 = {"RFIDリーダー", "RFID reader"};
    public final static String[] WIZARD_PHIDGET_P2_S3 = {"加速度センサー", "Acceleration Sensor"};    
    public final static String[] WIZARD_PHIDGET_P2_LBL1 = {"センサー", "Sensor"};
    public final static String[] WIZARD_PHIDGET_P2_LBL2 = {"I/Oポート", "I/O port"};
    /**
     * Port-assignment labels for sensor inputs, one per kind of sensor that can be attached to an
     * I/O port.
     */
    public final static String[] WIZARD_PHIDGET_P2_LBL3 = {"ジョイスティック(X軸)","Joy Stick X-Axis"};    
    public final static String[] WIZARD_PHIDGET_P2_LBL4 = {"ジョイスティック(Y軸)","Joy Stick Y-Axis"};
    public final static String[] WIZARD_PHIDGET_P2_LBL5 = {"スライダー","Slider"};
    public final static String[] WIZARD_PHIDGET_P2_LBL6 = {"光","Light"};
    public final static String[] WIZARD_PHIDGET_P2_LBL7 = {"タッチ","Touch"};
    public final static String[] WIZARD_PHIDGET_P2_LBL8 = {"温度","Temperature"};
    public final static String[] WIZARD_PHIDGET_P2_LBL9 = {"回転","Rotation"};
    public final static String[] WIZARD_PHIDGET_P2_LBL10 = {"赤外線(10cm)","IR-Reflective"};            
    /**
     * Message shown when two inputs are assigned to the same I/O port, asking the user to pick
     * ports that are not already in use.
     */
    public final static String[] WIZARD_PHIDGET_P2_ERR1 = {"異なるI/Oポートを選択して下さい", "Please select exclusive I/O port"};   
    
}
