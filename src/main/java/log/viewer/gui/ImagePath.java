/*
 * Loads the viewer's GIF icons from the class path into one shared object, built eagerly and
 * handed out through getInstance. Building that instance during class initialisation runs every
 * field initialiser, and each one calls load with a file name under log/viewer/gui/images/. All
 * fields are final, so every caller gets the same ImageIcon objects for the life of the class, and
 * comparing icons by reference gives stable results. Nothing is loaded lazily: the first use of
 * ImagePath reads every image at once.
 */
package log.viewer.gui;

import javax.swing.ImageIcon;

/**
 * The viewer's icons, loaded once from log/viewer/gui/images/. Trees tell node kinds apart by
 * comparing icons with these fields, so the one instance is built eagerly and its fields never
 * change.
 */
public class ImagePath {

	/**
	 * Created during static initialisation, before any caller can reach getInstance. The
	 * constructor runs every field initialiser below, so load must not depend on a static field
	 * declared after this line, because such a field would still hold its default value while
	 * these loads run. ClassLoader.getResource returns null for a missing file, and ImageIcon's
	 * URL constructor cannot take null. One missing image therefore makes the static initialiser
	 * fail, and ImagePath cannot be used at all.
	 */
	private static final ImagePath instance = new ImagePath();

	/**
	 * Fields are initialised in declaration order, top to bottom, with one class-path read each.
	 * To add an icon, add a field and put its GIF in the images directory with exactly the same
	 * spelling, since resource names inside a jar are matched case-sensitively.
	 */
	public final ImageIcon imgAbout = load("About.gif");
	public final ImageIcon imgAboutTrial = load("AboutTrial.gif");
	public final ImageIcon imgBegin = load("Begin.gif");
	public final ImageIcon imgBottom = load("Bottom.gif");
	public final ImageIcon imgCalendar16 = load("Calendar16.gif");
	public final ImageIcon imgChooserDeleteFolder = load("ChooserDeleteFolder.gif");
	/**
	 * The En and Ko files form separate pairs. Both members of each pair are always loaded,
	 * whatever language is configured, and choosing between them is left to the caller.
	 */
	public final ImageIcon imgChooserDesktopEn = load("ChooserDesktopEn.gif");
	public final ImageIcon imgChooserDesktopKo = load("ChooserDesktopKo.gif");
	public final ImageIcon imgChooserDisket = load("ChooserDisket.gif");
	public final ImageIcon imgChooserMydocEn = load("ChooserMydocEn.gif");
	public final ImageIcon imgChooserMydocKo = load("ChooserMydocKo.gif");
	public final ImageIcon imgChooserNewFolder = load("ChooserNewFolder.gif");
	public final ImageIcon imgChooserParantFolder = load("ChooserParantFolder.gif");
	public final ImageIcon imgClock = load("Clock.gif");
	public final ImageIcon imgCloseTab = load("CloseTab.gif");
	public final ImageIcon imgClosedPatternOpen = load("ClosedPatternOpen.gif");
	public final ImageIcon imgCursorDoc = load("CursorDoc.gif");
	public final ImageIcon imgCursorNoDoc = load("CursorNoDoc.gif");
	public final ImageIcon imgCursorX = load("CursorX.gif");
	public final ImageIcon imgDialogNorth = load("DialogNorth.gif");
	public final ImageIcon imgDialogNorthShort = load("DialogNorthShort.gif");
	public final ImageIcon imgDialogWest = load("DialogWest.gif");
	/**
	 * Most Disabled* icons share a base name with an enabled icon. LogManagerFrame.makeButton sets
	 * one of them as a button's disabled icon, so Swing draws that image for a disabled button
	 * instead of greying the normal one.
	 */
	public final ImageIcon imgDisabledBack = load("DisabledBack.gif");
	public final ImageIcon imgDisabledBegin = load("DisabledBegin.gif");
	public final ImageIcon imgDisabledBottom = load("DisabledBottom.gif");
	public final ImageIcon imgDisabledClosedPatternOpen = load("DisabledClosedPatternOpen.gif");
	public final ImageIcon imgDisabledDown = load("DisabledDown.gif");
	public final ImageIcon imgDisabledEnd = load("DisabledEnd.gif");
	public final ImageIcon imgDisabledFileFilter = load("DisabledFileFilter.gif");
	public final ImageIcon imgDisabledFilterProperties = load("DisabledFilterProperties.gif");
	public final ImageIcon imgDisabledForward = load("DisabledForward.gif");
	public final ImageIcon imgDisabledNewFilter = load("DisabledNewFilter.gif");
	public final ImageIcon imgDisabledNewReport = load("DisabledNewReport.gif");
	public final ImageIcon imgDisabledOpenHiddenProject = load("DisabledOpenHiddenProject.gif");
	public final ImageIcon imgDisabledPatternDelete = load("DisabledPatternDelete.gif");
	public final ImageIcon imgDisabledProjectDelete = load("DisabledProjectDelete.gif");
	public final ImageIcon imgDisabledProjectProperties = load("DisabledProjectProperties.gif");
	public final ImageIcon imgDisabledProjectRefresh = load("DisabledProjectRefresh.gif");
	public final ImageIcon imgDisabledTop = load("DisabledTop.gif");
	public final ImageIcon imgDisabledTreeRemoteProjectFolder = load("DisabledTreeRemoteProjectFolder.gif");
	public final ImageIcon imgDisabledUp = load("DisabledUp.gif");
	public final ImageIcon imgDown = load("Down.gif");
	public final ImageIcon imgEnd = load("End.gif");
	public final ImageIcon imgError = load("Error.gif");
	public final ImageIcon imgExcel = load("Excel.gif");
	public final ImageIcon imgExtendDoc = load("ExtendDoc.gif");
	public final ImageIcon imgExtendGz = load("ExtendGz.gif");
	public final ImageIcon imgExtendHtml = load("ExtendHtml.gif");
	public final ImageIcon imgExtendJava = load("ExtendJava.gif");
	public final ImageIcon imgExtendPpt = load("ExtendPpt.gif");
	public final ImageIcon imgExtendXml = load("ExtendXml.gif");
	public final ImageIcon imgExtendZip = load("ExtendZip.gif");
	public final ImageIcon imgFailed = load("Failed.gif");
	public final ImageIcon imgFailure = load("Failure.gif");
	public final ImageIcon imgFileFilter = load("FileFilter.gif");
	public final ImageIcon imgFilterProperties = load("FilterProperties.gif");
	public final ImageIcon imgFtpFile = load("FtpFile.gif");
	public final ImageIcon imgFtpFolder = load("FtpFolder.gif");
	public final ImageIcon imgGo = load("Go.gif");
	public final ImageIcon imgHiddenReportChart = load("HiddenReportChart.gif");
	public final ImageIcon imgInfomation = load("Infomation.gif");
	public final ImageIcon imgLogo = load("Logo.gif");
	public final ImageIcon imgMonitorAlert = load("MonitorAlert.gif");
	public final ImageIcon imgMonitorArrowDown = load("MonitorArrowDown.gif");
	public final ImageIcon imgMonitorArrowTop = load("MonitorArrowTop.gif");
	public final ImageIcon imgMonitorDlgNorth = load("MonitorDlgNorth.gif");
	public final ImageIcon imgMonitorEmail = load("MonitorEmail.gif");
	public final ImageIcon imgMonitorHelp = load("MonitorHelp.gif");
	public final ImageIcon imgMonitorLogout = load("MonitorLogout.gif");
	public final ImageIcon imgMonitorSplesh = load("MonitorSplesh.gif");
	public final ImageIcon imgMonitorStart = load("MonitorStart.gif");
	public final ImageIcon imgMonitorStop = load("MonitorStop.gif");
	public final ImageIcon imgMonitorTabMonitor = load("MonitorTabMonitor.gif");
	public final ImageIcon imgMonitorTabStatic = load("MonitorTabStatic.gif");
	public final ImageIcon imgMonitorTitleBack = load("MonitorTitleBack.gif");
	public final ImageIcon imgMonitorTitleBackLeft = load("MonitorTitleBackLeft.gif");
	public final ImageIcon imgMonitorTitleBackRight = load("MonitorTitleBackRight.gif");
	public final ImageIcon imgMonitorTitleCal = load("MonitorTitleCal.gif");
	public final ImageIcon imgMonitorTitleFilter = load("MonitorTitleFilter.gif");
	public final ImageIcon imgMonitorTitleStatic = load("MonitorTitleStatic.gif");
	public final ImageIcon imgMonitorTrayIcon = load("MonitorTrayIcon.gif");
	public final ImageIcon imgNewFilter = load("NewFilter.gif");
	public final ImageIcon imgNewReport = load("NewReport.gif");
	public final ImageIcon imgOpenHiddenProject = load("OpenHiddenProject.gif");
	public final ImageIcon imgOpenReportChart = load("OpenReportChart.gif");
	public final ImageIcon imgOutbound = load("Outbound.gif");
	public final ImageIcon imgOutbound_Over = load("Outbound_Over.gif");
	public final ImageIcon imgPatternDelete = load("PatternDelete.gif");
	public final ImageIcon imgProjectDelete = load("ProjectDelete.gif");
	public final ImageIcon imgProjectProperties = load("ProjectProperties.gif");
	public final ImageIcon imgProjectRefresh = load("ProjectRefresh.gif");
	public final ImageIcon imgReplyLine = load("ReplyLine.gif");
	public final ImageIcon imgReportExcel = load("ReportExcel.gif");
	public final ImageIcon imgRunning = load("Running.gif");
	public final ImageIcon imgScheduler = load("Scheduler.gif");
	public final ImageIcon imgSuccess = load("Success.gif");
	public final ImageIcon imgTop = load("Top.gif");
	public final ImageIcon imgTreeCondition = load("TreeCondition.gif");
	public final ImageIcon imgTreeDirectory = load("TreeDirectory.gif");
	public final ImageIcon imgTreeFilterFile = load("TreeFilterFile.gif");
	public final ImageIcon imgTreeFilterFolder = load("TreeFilterFolder.gif");
	public final ImageIcon imgTreeFilterGroup = load("TreeFilterGroup.gif");
	public final ImageIcon imgTreeFilterPattern = load("TreeFilterPattern.gif");
	public final ImageIcon imgTreeFindResult = load("TreeFindResult.gif");
	public final ImageIcon imgTreeItem = load("TreeItem.gif");
	public final ImageIcon imgTreeLocalProjectFolder = load("TreeLocalProjectFolder.gif");
	public final ImageIcon imgTreeLogFile = load("TreeLogFile.gif");
	public final ImageIcon imgTreeLogFormat = load("TreeLogFormat.gif");
	public final ImageIcon imgTreeLogcenter = load("TreeLogcenter.gif");
	public final ImageIcon imgTreeLogcenterRoot = load("TreeLogcenterRoot.gif");
	public final ImageIcon imgTreeLogformatDefault = load("TreeLogformatDefault.gif");
	public final ImageIcon imgTreeLogformatRoot = load("TreeLogformatRoot.gif");
	public final ImageIcon imgTreeMinus = load("TreeMinus.gif");
	public final ImageIcon imgTreeOption = load("TreeOption.gif");
	public final ImageIcon imgTreeOptionRoot = load("TreeOptionRoot.gif");
	public final ImageIcon imgTreePatternHistory = load("TreePatternHistory.gif");
	public final ImageIcon imgTreePlus = load("TreePlus.gif");
	public final ImageIcon imgTreeProject = load("TreeProject.gif");
	public final ImageIcon imgTreeProjectFolder = load("TreeProjectFolder.gif");
	public final ImageIcon imgTreeRemoteProjectFolder = load("TreeRemoteProjectFolder.gif");
	public final ImageIcon imgTreeReport = load("TreeReport.gif");
	public final ImageIcon imgTreeReportFile = load("TreeReportFile.gif");
	public final ImageIcon imgTreeReportFolder = load("TreeReportFolder.gif");
	public final ImageIcon imgTreeReportGroup = load("TreeReportGroup.gif");
	public final ImageIcon imgTreeSplitFile = load("TreeSplitFile.gif");
	public final ImageIcon imgTreeSplitFolder = load("TreeSplitFolder.gif");
	public final ImageIcon imgUp = load("Up.gif");
	public final ImageIcon imgWarring = load("Warring.gif");
	/**
	 * back.gif and forward.gif begin with a lower-case letter, unlike the rest, and the field
	 * names keep that spelling so they match the file names.
	 */
	public final ImageIcon imgback = load("back.gif");
	public final ImageIcon imgforward = load("forward.gif");

	/**
	 * Private so the eager instance stays the only one; a second instance would load every image
	 * again and hold ImageIcon objects different from the shared ones.
	 */
	private ImagePath() {
	}

	/**
	 * Returns the instance built during class initialisation. No lazy check or locking is needed,
	 * because class initialisation guarantees the instance exists and is fully built before any
	 * thread can see it.
	 */
	public static ImagePath getInstance() {
		return instance;
	}

	/**
	 * Resolves sName against the class loader root, so the path has no leading slash. For example,
	 * load("Top.gif") reads log/viewer/gui/images/Top.gif from the jar or class directory. The
	 * ImageIcon constructor waits until the image is loaded, so building the instance blocks until
	 * every file has been read.
	 */
	private static ImageIcon load(String sName) {
		return new ImageIcon(ImagePath.class.getClassLoader().getResource(
				"log/viewer/gui/images/" + sName));
	}
}
