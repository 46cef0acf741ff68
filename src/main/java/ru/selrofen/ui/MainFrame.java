/*
 * Builds the viewer's main window and drives the load-then-display flow. Startup or a menu action
 * picks an NMEA file, readFile groups its lines into messages, and the result passes through a
 * data-selection dialog into one ChartTablePanel in the content area. That panel is static and
 * created on the first successful load, and the Data and Map menu items do nothing until it holds
 * messages. MapDialog and the chart panel are linked through this frame: mapPointSelected moves
 * the chart to a map click, and selectMapPoint moves the map marker.
 */
package ru.selrofen.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import ru.selrofen.Resources;
import ru.selrofen.common.UiUtility;
import ru.selrofen.data.NMEAMessage;
import ru.selrofen.data.NMEAMessageList;
import ru.selrofen.data.SentenceData;

/**
 * NMEA file viewer main frame
 */
public class MainFrame extends JFrame {
	/**
	 * Static, so one panel is shared by every MainFrame instance; it stays null until the first
	 * file loads, and showDataDialog and showMapDialog test exactly that.
	 */
	private static ChartTablePanel chartTablePanel = null;
	/**
	 * Created on the first View > Map and then kept, so selectMapPoint does nothing until the map
	 * has been opened once.
	 */
	private MapDialog mapDialog = null;
	/**
	 * Kept after first use, so later opens start in the folder last browsed rather than rereading
	 * preferences.
	 */
	private JFileChooser fc = null;

	private JPanel contentPanel;
	private AboutDialog aboutDialog = null;

	/**
	 * Charset used to decode every input file in readFile, whatever the platform default is.
	 */
	private static final String ENC_WIN = "windows-1251";


	public MainFrame() throws HeadlessException {
		// Must run first, because the locale below and the isDevelopment checks in createMenuBar
		// and showFrame read values it loads.
		Resources.load();
		setLocale(Resources.locale);

		setTitle(Resources.title);
		// The look and feel is set before contentPanel and the menu bar are created, so they are
		// built with it.
		setLF();
		Container mainPane = getContentPane();
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		mainPane.add(contentPanel);
		setJMenuBar(this.createMenuBar());
		// Closing the window ends the whole JVM through exit rather than just disposing the frame.
		addWindowListener(new WindowAdapter() {
		  @Override
		  public void windowClosing(WindowEvent e) {
			  exit();
		  }
		});
	}

	/**
	 * calculating application frame and visualization
	 */
	public void showFrame() {
		pack(); // pack entire window
		// Runs after pack because it replaces the packed size with 80% of the screen and centers
		// that.
		setLocation(); // set window coordinates
		setVisible(true); //show application frame
		// Development runs skip the startup file dialog and use the extra Open sample menu item
		// instead.
		if (!Resources.isDevelopment()) {
			openFile();
		}
	}

	//creating application menu
	private JMenuBar createMenuBar() {
		// listener for menu
		ActionListener actionHandler = e -> {
			String actionCommand = e.getActionCommand();

			// Cases match the setActionCommand strings assigned below; any other command matches
			// no case and is ignored.
			switch (actionCommand) {
				case "exit":
					exit();
					break;
				case "open":
					openFile();
					break;
				case "openSample":
					openFileSample();
					break;
				case "showData":
					showDataDialog();
					break;
				case "showMap":
					showMapDialog();
					break;
				case "about":
					showAbout();
					break;
			}
		};
		//end of listener
		//menu items initialization
		JMenuBar menuBar = new JMenuBar();
		JMenu jMenu = new JMenu("File");
		menuBar.add(jMenu);
		JMenuItem item = new JMenuItem("Open...");
		item.setActionCommand("open");
		item.addActionListener(actionHandler);
		jMenu.add(item);
		//show menu development
		if (Resources.isDevelopment()) {
			item = new JMenuItem("Open sample");
			item.setActionCommand("openSample");
			item.addActionListener(actionHandler);
			jMenu.add(item);
		}
		item = new JMenuItem("Exit");
		item.setActionCommand("exit");
		item.addActionListener(actionHandler);
		jMenu.add(item);

		//adding view menu items
		jMenu = new JMenu("View");
		menuBar.add(jMenu);
		item = new JMenuItem("Data");
		item.setActionCommand("showData");
		item.addActionListener(actionHandler);
		jMenu.add(item);
		item = new JMenuItem("Map");
		item.setActionCommand("showMap");
		item.addActionListener(actionHandler);
		jMenu.add(item);

		//adding help menu items
		jMenu = new JMenu("Help");
		menuBar.add(jMenu);

		item = new JMenuItem("About");
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK));
		item.setActionCommand("about");
		item.addActionListener(actionHandler);
		jMenu.add(item);

		return menuBar;
	}

	//setting application interface
	private void setLF() {
		// Any failure is only logged, and startup continues with whatever look and feel is in
		// effect.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UiUtility.incUIFont(2);
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			Resources.logger.error("Error setting Look&Feel: " + e.getMessage());
		}
	}

	//application center
	private void setLocation() {
		this.setExtendedState(this.getExtendedState() | JFrame.MAXIMIZED_BOTH);
		// Integer arithmetic multiplies before dividing, so a 1920x1080 screen gives 1536x864.
		this.setSize(new Dimension(Resources.SCREEN_WIDTH*8/10, Resources.SCREEN_HEIGHT*8/10));
		Rectangle screenRect = getGraphicsConfiguration().getBounds();
		Insets screenInsets =  Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		// Centers on the bounds of the frame's own monitor, or pins the frame to the monitor's
		// left or top edge when it is larger. With x=0, width 1920 and frame width 1536: 0 + 960 -
		// 768 = 192.
		int centerWidth = screenRect.width < this.getSize().width ? screenRect.x : screenRect.x + screenRect.width / 2 - this.getSize().width / 2;
		int centerHeight = screenRect.height < this.getSize().height ? screenRect.y : screenRect.y + screenRect.height / 2 - this.getSize().height / 2;
		// Keeps the top-left corner out of space the screen insets reserve at the top or left.
		centerHeight = Math.max(centerHeight, screenInsets.top);
		centerWidth = Math.max(centerWidth, screenInsets.left);
		this.setLocation(centerWidth, centerHeight);
	}

	//reading file using defined format
	private NMEAMessageList readFile(File file) {
		// Each run of consecutive NMEA lines is parsed into one NMEAMessage, and any other line
		// ends the run. A run is kept only if hasValidData is true, and its getDataPresent value
		// is then passed to the list. For example, two NMEA lines, a blank line and one NMEA line
		// give at most two messages.
		try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file), ENC_WIN)) {
			NMEAMessageList messages = new NMEAMessageList(file.getName());
			BufferedReader br = new BufferedReader(isr);

			String line;
			NMEAMessage message = null;
			while ((line = br.readLine()) != null) {

				if (NMEAMessage.isNMEAString(line)) {
					if (message == null) {
						message = new NMEAMessage();
					}
					// Later NMEA lines of the same run are parsed into the same message object.
					message.parseNMEAString(line);
				} else {
					// Not nmea string or empty GPS data string
					if (message != null && message.hasValidData()) {
						messages.list.add(message);
						messages.setDataPresent(message.getDataPresent());
					}
					message = null;
				}
			}
			// read last bunch
			if (message != null && message.hasValidData()) {
				messages.list.add(message);
				messages.setDataPresent(message.getDataPresent());
			}
			return messages;
		} catch (FileNotFoundException e) {
			UiUtility.showMessageError("File not found '" + file.getName() + "'");
		} catch (IOException e) {
			UiUtility.showMessageError("Error reading file '" + file.getName() + "'");
		}
		return null;
	}

	//open file action
	private void openFile() {
		openFile(getFile());
	}

	private void openFileSample() {
		openFile(getFileDebug());
	}

	//get nmea file and open
	private void openFile(File file) {
		// Null means the chooser was cancelled, so nothing on screen changes.
		if (file == null)
			return;
		NMEAMessageList messageList = readFile(file);
		if (messageList == null)
			return;

		// The panel is created only on the first successful load; later loads reuse it and replace
		// its data.
		if (chartTablePanel == null) {
			chartTablePanel = new ChartTablePanel(this);
			contentPanel.add(chartTablePanel, BorderLayout.CENTER);
		}
		// A null previous selection opens the dialog with no earlier choices. If the user cancels,
		// the panel keeps its old data, or stays empty on the first load.
		showChooseDataDialog(messageList, null);
		// Needed so that a panel added to the already visible frame gets laid out.
		contentPanel.validate();
	}

	//method for showing data test
	private void showDataDialog() {
		// Before any file is loaded this does nothing; afterwards it reopens selection with the
		// current choices so they can be edited.
		if (chartTablePanel == null || chartTablePanel.getMessages() == null) {
			return;
		}
		showChooseDataDialog(chartTablePanel.getMessages(), chartTablePanel.getSpData());
	}

	private void showMapDialog() {
		// The dialog is built on first use even with no data loaded, but it is shown only once the
		// chart panel has messages, and each showing reloads the route.
		if (mapDialog == null) {
			mapDialog = new MapDialog(this, this);
		}
		if (chartTablePanel != null && chartTablePanel.getMessages() != null) {
			mapDialog.setData(chartTablePanel.getMessages());
			mapDialog.setVisible(true);
		}
	}

	//method for showing and selecting data
	private void showChooseDataDialog(NMEAMessageList messages, ArrayList<SentenceData> spData) {
		DataSelectDialog dlg = new DataSelectDialog(this);
		ArrayList<SentenceData> newSpData = dlg.perform(spData, messages.getDataPresent(), false);
		// A null result means no change; chartTablePanel already exists here because both callers
		// ensure it.
		if (newSpData != null) {
			chartTablePanel.setData(messages, newSpData);
		}
	}

	private static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// The dot must be neither first nor last, so ".nmea" and "track." give null, while
		// "Track.NMEA" gives "nmea" after lowercasing.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	//debug get file in fixed directory
	private static File getFileDebug() {
		return new File("D:\\work\\GlanceNMEAViewer\\data\\20190708-152742.nmea");
	}

	//File chose method
	private File getFile() {
		File file = null;
		// The last folder is stored in user preferences under this class's name, so it survives
		// restarts; without a stored value the chooser opens in the working directory.
		Preferences prefs = Preferences.userRoot().node(this.getClass().getName());
		if (fc == null) {
			fc = new JFileChooser(prefs.get(Resources.LAST_USED_FOLDER, new File(".").getAbsolutePath()));
		}
		fc.resetChoosableFileFilters();
		fc.addChoosableFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				String extension = getExtension(f);
				// Directories always pass so the user can navigate, and files must end in .nmea in
				// any letter case.
				return (extension != null) && extension.equals("nmea");
			}

			@Override
			public String getDescription() {
				return "*.nmea";
			}
		});
		// With the all-files option removed, only the .nmea filter is offered.
		fc.setAcceptAllFileFilterUsed(false);
		int returnVal = fc.showOpenDialog(this); //get file path

		if (returnVal == JFileChooser.APPROVE_OPTION) { //making decision from returned result
			file = fc.getSelectedFile(); //choosed file
			// Saves the chosen file's folder for the next program start.
			prefs.put(Resources.LAST_USED_FOLDER, file.getParent());
		}

		return file;
	}

	//actions for showing about dialog
	private void showAbout() {
		// Created once and reused on every later request.
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(this);
		}
		aboutDialog.showDialog();
	}

	private void exit() {
		System.exit(0);
	}

	/**
	 * Called by MapDialog when a click snaps to a route point; it relies on a file already being
	 * loaded so that chartTablePanel exists.
	 */
	public void mapPointSelected(NMEAMessage msg) {
		chartTablePanel.setPosition(msg);
	}

	/**
	 * The reverse direction: moves the map marker to a message chosen in the chart, and is ignored
	 * if the map has never been opened.
	 */
	public void selectMapPoint(NMEAMessage msg) {
		if (mapDialog != null) {
			mapDialog.setMapPosition(msg);
		}
	}
}
