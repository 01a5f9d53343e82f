/*
 * Runs a two-page JFace wizard that gathers Phidget connection settings and the I/O ports assigned
 * to joystick and slider inputs. The first page picks a local or remote connection and, in remote
 * mode, checks the serial number, address and port. The second page maps rows to ports through
 * combos and, when the interface option is chosen, rejects two rows sharing a port. Each page
 * reports problems through its own updateStatus, whose completion flag gates the wizard's
 * navigation buttons. performFinish then copies the parsed page values into the public fields,
 * which the caller reads once the dialog closes.
 */
package selravel.ui;

import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import selravel.sensor.PhidgetDef;
import selravel.util.SelravelInfo;
import selravel.util.SelravelLogger;

public class PhidgetWizard extends Wizard {

	private int language = 0;
	private SelravelLogger logger;
	private PhidgetConnectPage cPage;
	private PhidgetSensorPage iPage;

	/**
	 * Filled only by performFinish; serialNumber and portNumber are -1 when their text does not
	 * parse as an int.
	 */
	public int phidgetDest;
	public int serialNumber;
	public String ipAddr;
	public int portNumber;
	public String passwd;

	/**
	 * Indices of the chosen items for the first three combo rows, or -1 when a row's typed text
	 * matches no item.
	 */
	public int joyXIO;
	public int joyYIO;
	public int sliderIO;

	public PhidgetWizard(SelravelInfo info) {

		// Must be set before the pages are built, because their constructors index the GUIDef
		// title arrays with it.
		language = info.getLanguage();
		this.logger = info.getSelravelLogger();
		this.setWindowTitle(GUIDef.WIZARD_PHIDGET_TITLE[language]);

		cPage = new PhidgetConnectPage();
		iPage = new PhidgetSensorPage();
	}

	@Override
	public boolean performFinish() {
		phidgetDest = cPage.getDest();
		serialNumber = cPage.getSerial();
		ipAddr = cPage.getAddr();
		portNumber = cPage.getPort();
		passwd = cPage.getPasswd();

		joyXIO = iPage.getJoyXIO();
		joyYIO = iPage.getJoyYIO();
		sliderIO = iPage.getSliderIO();

		logger.log(Level.INFO, "Wizard finished");
		return true;
	}

	@Override
	public boolean performCancel() {
		logger.log(Level.INFO, "Wizard canceled");
		return true;
	}

	@Override
	public void addPages() {
		// The order of addPage calls fixes the page order, so the connection page comes first.
		addPage(cPage);
		addPage(iPage);
	}

	// 第1ページ
	class PhidgetConnectPage extends WizardPage implements ModifyListener {

		// 接続先
		int phidgetDest = PhidgetDef.DEST_LOCAL;
		Button localBtn;
		Button remoteBtn;

		Text serialText;
		Text ipAddrText;
		Text portText;
		Text passwdText;

		// 正規表現パターン
		private Pattern idPattern1;
		private Pattern idPattern2;

		public PhidgetConnectPage() {
			super(GUIDef.WIZARD_PHIDGET_P1_TITLE[language]);
			this.setTitle(GUIDef.WIZARD_PHIDGET_P1_TITLE[language]);

			// Both patterns are applied to String.valueOf of the parsed number, not the raw text,
			// so unparsable input becomes "-1" and fails both; "00123" parses to 123 and fails the
			// five-digit check.
			idPattern1 = Pattern.compile("[0-9]{5}");
			idPattern2 = Pattern.compile("[0-9]{1,}");
		}

		public void createControl(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(2, false));

			// 接続先選択ボタン
			localBtn = new Button(c, SWT.RADIO);
			localBtn.setText(GUIDef.WIZARD_PHIDGET_P1_BTN1[language]);
			// Local is the default, which is why the remote-only fields below start disabled.
			localBtn.setSelection(true);
			localBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// SWT fires widgetSelected on the radio being deselected as well, so acting
					// only when getSelection is true handles just the newly chosen option.
					if (((Button) e.widget).getSelection()) {
						phidgetDest = PhidgetDef.DEST_LOCAL;
						ipAddrText.setEnabled(false);
						portText.setEnabled(false);
						passwdText.setEnabled(false);

						// 検査
						updateStatus(null);
					}
				}
			});
			remoteBtn = new Button(c, SWT.RADIO);
			remoteBtn.setText(GUIDef.WIZARD_PHIDGET_P1_BTN2[language]);
			remoteBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (((Button) e.widget).getSelection()) {
						phidgetDest = PhidgetDef.DEST_REMOTE;
						ipAddrText.setEnabled(true);
						portText.setEnabled(true);
						passwdText.setEnabled(true);
						// 検査
						modifyText(null);
					}
				}
			});

			// Two empty labels make a blank spacer row in the two-column grid.
			new Label(c, SWT.NONE).setText("");
			new Label(c, SWT.NONE).setText("");

			// シリアル番号
			new Label(c, SWT.NONE).setText(GUIDef.WIZARD_PHIDGET_P1_LBL1[language]);
			serialText = new Text(c, SWT.BORDER | SWT.SINGLE);
			serialText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			serialText.addModifyListener(this);

			// IPアドレス
			new Label(c, SWT.NONE).setText(GUIDef.WIZARD_PHIDGET_P1_LBL2[language]);
			ipAddrText = new Text(c, SWT.BORDER | SWT.SINGLE);
			ipAddrText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ipAddrText.setEnabled(false);
			ipAddrText.addModifyListener(this);

			// ポート番号
			new Label(c, SWT.NONE).setText(GUIDef.WIZARD_PHIDGET_P1_LBL3[language]);
			portText = new Text(c, SWT.BORDER | SWT.SINGLE);
			portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			portText.setEnabled(false);
			portText.addModifyListener(this);

			// パスワード
			new Label(c, SWT.NONE).setText(GUIDef.WIZARD_PHIDGET_P1_LBL4[language]);
			// No modify listener is attached here, so the password never triggers validation and
			// may be empty.
			passwdText = new Text(c, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
			passwdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			passwdText.setEnabled(false);

			setControl(c);
		}

		public int getDest() {
			return phidgetDest;
		}

		/**
		 * Empty, non-numeric or out-of-int-range text makes parseInt throw, giving -1.
		 */
		public int getSerial() {
			try {
				return Integer.parseInt(serialText.getText());
			}
			catch (NumberFormatException e) {
				return -1;
			}
		}

		public String getAddr() {
			return ipAddrText.getText();
		}

		public int getPort() {
			try {
				return Integer.parseInt(portText.getText());
			}
			catch (NumberFormatException e) {
				return -1;
			}
		}

		public String getPasswd() {
			return passwdText.getText();
		}

		@Override
		public void modifyText(ModifyEvent e) {
			// シリアル番号・ポート番号のチェック
			Matcher m1 = idPattern1.matcher(String.valueOf(getSerial()));
			// Checks run in order serial, address, port and the first failure wins; e.g. remote
			// with serial "12345", empty address and port "5001" reports the address error.
			Matcher m2 = idPattern2.matcher(String.valueOf(getPort()));

			// In local mode every check is skipped and the page is marked complete.
			if (remoteBtn.getSelection()) {
				if (!m1.matches()) {
					updateStatus(GUIDef.WIZARD_PHIDGET_P1_ERR1[language]);
					return;
				}
				// Only emptiness is checked; any non-empty address passes.
				if (getAddr().length() == 0) {
					updateStatus(GUIDef.WIZARD_PHIDGET_P1_ERR2[language]);
					return;
				}
				if (!m2.matches()) {
					updateStatus(GUIDef.WIZARD_PHIDGET_P1_ERR3[language]);
					return;
				}
			}
			updateStatus(null);
		}

		private void updateStatus(String message) {
			setErrorMessage(message);
			// A null message clears the error and marks the page complete; any other message shows
			// it and blocks advancing.
			setPageComplete(message == null);
		}
	}

	// 第2ページ
	class PhidgetSensorPage extends WizardPage implements ModifyListener {

		// センサの選択
		private Button interfaceBtn;
		private Button rfidBtn;
		private Button accelBtn;

		private Label[] labels;
		private Combo[] combos;

		public PhidgetSensorPage() {
			super(GUIDef.WIZARD_PHIDGET_P2_TITLE[language]);
			this.setTitle(GUIDef.WIZARD_PHIDGET_P2_TITLE[language]);

			// createControl sets text on labels 0 through 7, so IOPORT_NUM must be at least 8.
			labels = new Label[PhidgetDef.IOPORT_NUM];
			combos = new Combo[PhidgetDef.IOPORT_NUM];
		}

		public void createControl(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(2, false));

			interfaceBtn = new Button(c, SWT.RADIO);
			interfaceBtn.setText(GUIDef.WIZARD_PHIDGET_P2_S1[language]);
			interfaceBtn.setSelection(true);
			interfaceBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (((Button) e.widget).getSelection()) {
						// Only this option enables the combos; modifyText checks duplicates only
						// while it is selected, so the other two options clear any duplicate
						// error.
						combosSetStatus(true);
						modifyText(null);
					}
				}
			});

			rfidBtn = new Button(c, SWT.RADIO);
			rfidBtn.setText(GUIDef.WIZARD_PHIDGET_P2_S2[language]);
			rfidBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (((Button) e.widget).getSelection()) {
						combosSetStatus(false);
						modifyText(null);
					}
				}
			});

			accelBtn = new Button(c, SWT.RADIO);
			accelBtn.setText(GUIDef.WIZARD_PHIDGET_P2_S3[language]);
			accelBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (((Button) e.widget).getSelection()) {
						combosSetStatus(false);
						modifyText(null);
					}
				}
			});

			// Three radios take row one and the first cell of row two; these three blanks finish
			// row two and fill row three, so the headers start a fresh row.
			new Label(c, SWT.NONE).setText("");
			new Label(c, SWT.NONE).setText("");
			new Label(c, SWT.NONE).setText("");

			new Label(c, SWT.NONE).setText(GUIDef.WIZARD_PHIDGET_P2_LBL1[language]);
			new Label(c, SWT.NONE).setText(GUIDef.WIZARD_PHIDGET_P2_LBL2[language]);
			for (int i = 0; i < PhidgetDef.IOPORT_NUM; i++) {
				labels[i] = new Label(c, SWT.NONE);
				// DROP_DOWN without READ_ONLY lets the user type arbitrary text, which the getters
				// map to -1 when it matches no item.
				combos[i] = new Combo(c, SWT.BORDER | SWT.DROP_DOWN);
				combos[i].setText(String.valueOf(i));
				combos[i].add("0");
				combos[i].add("1");
				combos[i].add("2");
				combos[i].add("3");
				combos[i].add("4");
				combos[i].add("5");
				combos[i].add("6");
				combos[i].add("7");
				// 選択
				combos[i].select(i);
				combos[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				// Added after the defaults are set, so building the page fires no validation.
				combos[i].addModifyListener(this);
			}

			labels[0].setText(GUIDef.WIZARD_PHIDGET_P2_LBL3[language]);
			labels[1].setText(GUIDef.WIZARD_PHIDGET_P2_LBL4[language]);
			labels[2].setText(GUIDef.WIZARD_PHIDGET_P2_LBL5[language]);
			labels[3].setText(GUIDef.WIZARD_PHIDGET_P2_LBL6[language]);
			labels[4].setText(GUIDef.WIZARD_PHIDGET_P2_LBL7[language]);
			labels[5].setText(GUIDef.WIZARD_PHIDGET_P2_LBL8[language]);
			labels[6].setText(GUIDef.WIZARD_PHIDGET_P2_LBL9[language]);
			labels[7].setText(GUIDef.WIZARD_PHIDGET_P2_LBL10[language]);

			setControl(c);
		}

		@Override
		public void modifyText(ModifyEvent e) {
			// スイッチが選択されている場合
			if (interfaceBtn.getSelection()) {
				// 選択が重複していないかどうか
				for (int i = 0; i < PhidgetDef.IOPORT_NUM; i++) {
					for (int j = 0; j < PhidgetDef.IOPORT_NUM; j++) {
						// Compares raw text over every ordered pair and reports the first clash;
						// e.g. rows 0 and 3 both showing "2" names labels[0] and labels[3].
						if ((i != j) && (combos[i].getText().equals(combos[j].getText()))) {
							updateStatus(GUIDef.WIZARD_PHIDGET_P2_ERR1[language] + "\n(" + labels[i].getText() + ") and (" + labels[j].getText() + ")");
							return;
						}
					}
				}
			}
			updateStatus(null);
		}

		private void updateStatus(String message) {
			setErrorMessage(message);
			setPageComplete(message == null);
		}

		/**
		 * Disabled combos keep their values, so the getters still return them when RFID or
		 * accelerometer is chosen.
		 */
		private void combosSetStatus(boolean isEnable) {
			for (int i = 0; i < PhidgetDef.IOPORT_NUM; i++) {
				combos[i].setEnabled(isEnable);
			}
		}

		public int getJoyXIO() {
			// Items were added "0" to "7" in order, so the index of the shown text, chosen or
			// typed, equals the digit. It is -1 when the text is no list item.
			return combos[0].indexOf(combos[0].getText());
		}

		public int getJoyYIO() {
			return combos[1].indexOf(combos[1].getText());
		}

		public int getSliderIO() {
			return combos[2].indexOf(combos[2].getText());
		}
	}
}
