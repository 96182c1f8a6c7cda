/*
 * Installs application-wide Swing colors and fonts by writing key/value pairs into the UIDefaults
 * table returned by UIManager.getDefaults(). A caller picks one of several fixed tables through
 * the static init methods. init() and the default branch of init(int) apply a general table whose
 * font depends on the language held in CommonData. The LIVE_VIEWER, HIT_ANALYZER, FIRE_BALL and
 * REMOTE_CONTROLLER selectors apply tables with a fixed dialog font. Every table method builds its
 * values as locals and ends with one putDefaults call, so no state is kept between calls;
 * components read these defaults when their UI delegate is installed, so the call belongs before
 * windows are built.
 */
package log.viewer.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import log.viewer.common.CommonData;

public class CustomLookAndFeel
{
	/**
	 * Selector values accepted by init(int) and initialize(int). Each of the first four has its
	 * own case; LOG_QUEST has none, so it reaches the default branch, the same table init()
	 * installs.
	 */
	public static final int LIVE_VIEWER		= 0;
	public static final int HIT_ANALYZER		= 1;
	public static final int FIRE_BALL		= 2;
	public static final int REMOTE_CONTROLLER	= 3;
	public static final int LOG_QUEST			= 4;

	/**
	 * Public constant not read anywhere in this class.
	 */
	public static final String _sRevision = "0.10";

	/**
	 * Only the static init methods create instances here. The class holds no instance fields, so
	 * each throwaway instance only carries the call into the table methods.
	 */
	private CustomLookAndFeel() { }

	/**
	 * Applies the table chosen by compare; for example init(HIT_ANALYZER) runs initHitAnalyzer.
	 * The object is discarded after the call because all effects live in the global UIDefaults.
	 */
	public static void init(int compare)
	{
		new CustomLookAndFeel().initialize(compare);
	}

	/**
	 * Applies the general table with no selector, giving the same result as init(LOG_QUEST) or
	 * init with any value outside 0 to 3.
	 */
	public static void init()
	{
		new CustomLookAndFeel().initialize();
	}

	public void initialize(int compare)
	{
		// The defaults table is global to the Swing runtime, so whatever the chosen method writes
		// affects every component created afterwards in this JVM, not just one window.
		UIDefaults table = UIManager.getDefaults();

		switch(compare)
		{
			case LIVE_VIEWER:
				initLiveViewer(table);
				break;
			case HIT_ANALYZER:
				initHitAnalyzer(table);
				break;
			case FIRE_BALL:
				initFireBall(table);
				break;
			case REMOTE_CONTROLLER:
				initRemoteController(table);
				break;
			// Reached for LOG_QUEST and for any unknown or negative value, so a bad selector
			// quietly yields the general table instead of failing.
			default:
				initComponentDefaults(table);
				break;
		}
	}

	public void initialize()
	{
		UIDefaults table = UIManager.getDefaults();
		initComponentDefaults(table);
	}

	/**
	 * Builds the general table: fonts for nearly every component type, one light background for
	 * panels, menus, bars and tabs, and grey tones for disabled or inactive buttons, text inputs
	 * and combo boxes. Values are wrapped as UIResource, so a later look-and-feel change or
	 * updateUI treats them as look-and-feel values and may replace them. Colors an application
	 * sets on a component directly are kept.
	 */
	protected void initComponentDefaults(UIDefaults table)
	{
		ColorUIResource textText		= new ColorUIResource(Color.decode("#000000"));
		ColorUIResource textGray		= new ColorUIResource(Color.gray);
		ColorUIResource gray			= new ColorUIResource(new Color(178, 180, 191));
		FontUIResource plain;

		// sLanguage must be non-null here, or equals throws NullPointerException. Only the exact
		// lower-case string jp selects the Japanese UI font; a value such as JP falls to the
		// dialog font. If the named family is not installed, Java maps the font to its default
		// logical font rather than failing.
		if(CommonData.getIntance().sLanguage.equals("jp"))
			plain = new FontUIResource("MS UI Gothic", Font.PLAIN, 12);
		else
			plain = new FontUIResource("dialog", Font.PLAIN, 12);

		ColorUIResource black		= new ColorUIResource(Color.black);
		// yellowish2 and yellowish3 hold the same RGB value, 245,245,245, so swapping them changes
		// nothing on screen. They only group the keys so one group can be recolored separately.
		ColorUIResource yellowish2	= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish3	= new ColorUIResource(new Color(245, 245, 245));

		// Shared by the disabled and inactive keys below: 235,235,228 for backgrounds and
		// 128,128,128 for text, so disabled buttons, text fields, password fields, text areas and
		// combo boxes all match.
		ColorUIResource inactionBackground = new ColorUIResource(new Color(235, 235, 228));
		ColorUIResource inactionForeground = new ColorUIResource(new Color(128, 128, 128));

		// A one-pixel black line drawn around the list cell that has keyboard focus.
		Border listBorder		= new BorderUIResource.LineBorderUIResource(black);

		// The array alternates key and value, so its length must stay even; a missing value would
		// shift every later pair onto the wrong key. Some keys appear twice, such as
		// OptionPane.background and Tree.font. Because putDefaults stores the pairs in order, the
		// later entry wins, which matters if only one copy is edited.
		Object[] defaults =
		{
			"Panel.background",				new ColorUIResource(yellowish2),
			"OptionPane.background",		new ColorUIResource(yellowish2),
			"SplitPane.background",			new ColorUIResource(yellowish2),
			"ScrollPane.background",		new ColorUIResource(yellowish2),
			"ScrollBar.thumb",				new ColorUIResource(yellowish3),
			"ScrollBar.track",				new ColorUIResource(yellowish2),
			// push button
			"Button.font",					plain,
			"Button.background",			new ColorUIResource(yellowish3),
			"Button.foreground",			textText,
			"Button.disabled",				inactionBackground,
			"Button.disabledText",			inactionForeground,
			"ToggleButton.font",			plain,
			"ToggleButton.background",		new ColorUIResource(yellowish3),
			"ToggleButton.foreground",		textText,
			"ToggleButton.disabled",		inactionBackground,
			"ToggleButton.disabledText",	inactionForeground,
			"CheckBox.font",				plain,
			// radio button
			"RadioButton.font",				plain,
			"RadioButton.background",		new ColorUIResource(yellowish2),
			// label
			"Label.font",					plain,
			"Label.foreground",				textText,
			"Label.background",				new ColorUIResource(yellowish2),
			"Label.disabledShadow",			new ColorUIResource(yellowish2),
			"Label.disabled",				inactionForeground,
			// text field
			"TextField.font",				plain,
			"TextField.inactiveForeground",	inactionForeground,
			"TextField.inactiveBackground",	inactionBackground,
			"TextField.disabledBackground", inactionBackground,
			"FormattedTextField.inactiveForeground",	inactionForeground,
			"FormattedTextField.inactiveBackground",	inactionBackground,
			"FormattedTextField.disabledBackground",	inactionBackground,
			"PasswordField.inactiveForeground",	inactionForeground,
			"PasswordField.inactiveBackground",	inactionBackground,
			"PasswordField.disabledBackground", inactionBackground,
			// text area
			"TextArea.font",				plain,
			"TextArea.inactiveForeground",	inactionForeground,
			"TextArea.inactiveBackground",	inactionBackground,
			"TextArea.disabledBackground",	inactionBackground,
			// tool tip
			"ToolTip.font",					plain,
			// tree
			"Tree.font",					plain,
			// menu bar
			"MenuBar.font",					plain,
			"MenuBar.background",			yellowish2,
			"OptionPane.background",		yellowish2,
			// menu
			"Menu.font",					plain,
			"Menu.background",				yellowish2,
			// menu item
			"MenuItem.background",			yellowish2,
			"MenuItem.font",				plain,
			"RadioButtonMenuItem.font",		plain,
			// popup menu
			"PopupMenu.background",			yellowish2,
			// list
			"List.font",					plain,
			"List.focusCellHighlightBorder",listBorder,
			// combo box
			"ComboBox.font",				plain,
			"ComboBox.border",				BorderFactory.createEmptyBorder(),
			"ComboBox.disabledForeground",	textGray,
			"CheckBox.background",			yellowish2,
			"ComboBox.inactiveBackground",	inactionBackground,
			"ComboBox.disabledBackground",	inactionBackground,
			// tool bar
			"ToolBar.font",					plain,
			"ToolBar.background",			yellowish2,
			// table
			"Table.font",					plain,
			"Table.selectionForeground",	black,
			"Table.selectionBackground",	gray,
			"TableHeader.font",				plain,
			// tree
			"Tree.font",					plain,
			// titleBorder
			"TitledBorder.font",			plain,
			// tabbedPane
			"TabbedPane.font",				plain,
			"TabbedPane.background",		yellowish2,
			"TabbedPane.selectionBackground",yellowish2,
			// option pane
			"OptionPane.messageFont",		plain,
		};

		// Writes all pairs in one pass and fires a single change notification for the table rather
		// than one per key.
		table.putDefaults(defaults);
	}

	/**
	 * Installs a reduced table with the dialog font regardless of language. Unlike the general
	 * table, it sets no disabled backgrounds or button background. It gives menus and menu items
	 * black selection text on the light background, and draws combo boxes and inactive text-field
	 * text in #C0C0C0, while inactive password-field and text-area text stay black.
	 */
	protected void initLiveViewer(UIDefaults table)
	{
		ColorUIResource textText		= new ColorUIResource(Color.decode("#000000"));
		// Light grey 192,192,192, used both as the combo box background and as the inactive text
		// color of text fields.
		ColorUIResource text			= new ColorUIResource(Color.decode("#C0C0C0"));
		FontUIResource plain			= new FontUIResource("dialog", Font.PLAIN, 12);
		ColorUIResource black			= new ColorUIResource(Color.black);
		ColorUIResource yellowish1		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish2		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish3		= new ColorUIResource(new Color(245, 245, 245));
		Border listBorder 				= new BorderUIResource.LineBorderUIResource(black);

		// RadioButton.font and Tree.font each appear twice with the same value; the later pair
		// overwrites the earlier one.
		Object[] defaults =
		{
			"Panel.background",				new ColorUIResource(yellowish2),
			"OptionPane.background",		new ColorUIResource(yellowish2),
			"SplitPane.background",			new ColorUIResource(yellowish2),
			"ScrollPane.background",		new ColorUIResource(yellowish2),
			"ScrollBar.thumb",				new ColorUIResource(yellowish3),
			"ScrollBar.track",				new ColorUIResource(yellowish2),
			"Button.font",					plain,
			"Button.foreground",			textText,
			"CheckBox.font",				plain,
			"RadioButton.font",				plain,
			"Label.font",					plain,
			"Label.foreground",				textText,
			"Label.disabledForeground",		textText,
			"TextField.font",				plain,
			"TextField.inactiveForeground",	text,
			"PasswordField.inactiveForeground",	textText,
			"TextArea.inactiveForeground",	textText,
			"RadioButton.font",				plain,
			"ToolTip.font",					plain,
			"Tree.font",					plain,
			"MenuBar.font",					plain,
			"Menu.font",					plain,
			"Menu.selectionForeground",		textText,
			"Menu.selectionBackground",		yellowish1,
			"MenuItem.selectionForeground",	textText,
			"MenuItem.selectionBackground",	yellowish1,
			"MenuItem.font",				plain,
			"RadioButtonMenuItem.font",		plain,

			"List.font",					plain,
			"List.focusCellHighlightBorder",listBorder,
			"ComboBox.font",				plain,
			"ComboBox.background",			text,
			"ComboBox.foreground",			textText,
			"Table.font",					plain,
			"TableHeader.font",				plain,
			"Tree.font",					plain,
			"TitledBorder.font",			plain,
			"TabbedPane.font",				plain
		};

		table.putDefaults(defaults);
	}

	/**
	 * Builds exactly the same pairs as initLiveViewer, value for value. The two methods are
	 * separate copies, so a change in one must be repeated in the other to keep both selectors
	 * looking alike.
	 */
	protected void initHitAnalyzer(UIDefaults table)
	{
		ColorUIResource textText		= new ColorUIResource(Color.decode("#000000"));
		ColorUIResource text			= new ColorUIResource(Color.decode("#C0C0C0"));
		FontUIResource plain			= new FontUIResource("dialog", Font.PLAIN, 12);
		ColorUIResource black			= new ColorUIResource(Color.black);
		ColorUIResource yellowish1		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish2		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish3		= new ColorUIResource(new Color(245, 245, 245));
		Border listBorder 				= new BorderUIResource.LineBorderUIResource(black);

		Object[] defaults =
		{
			"Panel.background",				new ColorUIResource(yellowish2),
			"OptionPane.background",		new ColorUIResource(yellowish2),
			"SplitPane.background",			new ColorUIResource(yellowish2),
			"ScrollPane.background",		new ColorUIResource(yellowish2),
			"ScrollBar.thumb",				new ColorUIResource(yellowish3),
			"ScrollBar.track",				new ColorUIResource(yellowish2),
			"Button.font",					plain,
			"Button.foreground",			textText,
			"CheckBox.font",				plain,
			"RadioButton.font",				plain,
			"Label.font",					plain,
			"Label.foreground",				textText,
			"Label.disabledForeground",		textText,
			"TextField.font",				plain,
			"TextField.inactiveForeground",	text,
			"PasswordField.inactiveForeground",	textText,
			"TextArea.inactiveForeground",	textText,
			"RadioButton.font",				plain,
			"ToolTip.font",					plain,
			"Tree.font",					plain,
			"MenuBar.font",					plain,
			"Menu.font",					plain,
			"Menu.selectionForeground",		textText,
			"Menu.selectionBackground",		yellowish1,
			"MenuItem.selectionForeground",	textText,
			"MenuItem.selectionBackground",	yellowish1,
			"MenuItem.font",				plain,
			"RadioButtonMenuItem.font",		plain,
			"List.font",					plain,
			"List.focusCellHighlightBorder",listBorder,
			"ComboBox.font",				plain,
			"ComboBox.background",			text,
			"ComboBox.foreground",			textText,
			"Table.font",					plain,
			"TableHeader.font",				plain,
			"Tree.font",					plain,
			"TitledBorder.font",			plain,
			"TabbedPane.font",				plain
		};

		table.putDefaults(defaults);
	}

	/**
	 * Also identical in content to initLiveViewer and initHitAnalyzer, so all three selectors
	 * produce the same appearance and must be edited together to stay that way.
	 */
	protected void initFireBall(UIDefaults table)
	{
		ColorUIResource textText		= new ColorUIResource(Color.decode("#000000"));
		ColorUIResource text		= new ColorUIResource(Color.decode("#C0C0C0"));
		FontUIResource plain			= new FontUIResource("dialog", Font.PLAIN, 12);
		ColorUIResource black			= new ColorUIResource(Color.black);
		ColorUIResource yellowish1		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish2		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish3		= new ColorUIResource(new Color(245, 245, 245));
		Border listBorder 					= new BorderUIResource.LineBorderUIResource(black);

		Object[] defaults =
		{
			"Panel.background",				new ColorUIResource(yellowish2),
			"OptionPane.background",		new ColorUIResource(yellowish2),
			"SplitPane.background",			new ColorUIResource(yellowish2),
			"ScrollPane.background",		new ColorUIResource(yellowish2),
			"ScrollBar.thumb",				new ColorUIResource(yellowish3),
			"ScrollBar.track",				new ColorUIResource(yellowish2),
			"Button.font",					plain,
			"Button.foreground",			textText,
			"CheckBox.font",				plain,
			"RadioButton.font",				plain,
			"Label.font",					plain,
			"Label.foreground",				textText,
			"Label.disabledForeground",		textText,
			"TextField.font",				plain,
			"TextField.inactiveForeground",	text,
			"PasswordField.inactiveForeground",	textText,
			"TextArea.inactiveForeground",	textText,
			"RadioButton.font",				plain,
			"ToolTip.font",					plain,
			"Tree.font",					plain,
			"MenuBar.font",					plain,
			"Menu.font",					plain,
			"Menu.selectionForeground",		textText,
			"Menu.selectionBackground",		yellowish1,
			"MenuItem.selectionForeground",	textText,
			"MenuItem.selectionBackground",	yellowish1,
			"MenuItem.font",				plain,
			"RadioButtonMenuItem.font",		plain,
			"List.font",					plain,
			"List.focusCellHighlightBorder",listBorder,
			"ComboBox.font",				plain,
			"ComboBox.background",			text,
			"ComboBox.foreground",			textText,
			"Table.font",					plain,
			"TableHeader.font",				plain,
			"Tree.font",					plain,
			"TitledBorder.font",			plain,
			"TabbedPane.font",				plain
		};

		table.putDefaults(defaults);
	}

	/**
	 * Differs from the other selector tables. Inactive text-field text is black rather than grey,
	 * and the list focus border is drawn in 245,245,245 instead of black. Combo boxes get the
	 * light background, and tab panes, buttons and disabled text fields receive explicit colors.
	 */
	protected void initRemoteController(UIDefaults table)
	{
		ColorUIResource textText		= new ColorUIResource(Color.decode("#000000"));
		// Same value as textText, so every key using text here renders black.
		ColorUIResource text		= new ColorUIResource(Color.decode("#000000"));
		FontUIResource plain			= new FontUIResource("dialog", Font.PLAIN, 12);
		ColorUIResource yellowish1		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish2		= new ColorUIResource(new Color(245, 245, 245));
		ColorUIResource yellowish3		= new ColorUIResource(new Color(245, 245, 245));
		// The border color matches the light background used throughout this table, unlike the
		// black focus border of the other tables.
		Border listBorder				= new BorderUIResource.LineBorderUIResource(new Color(245, 245, 245));

		Object[] defaults =
		{
			"Panel.background",				new ColorUIResource(yellowish2),
			"OptionPane.background",		new ColorUIResource(yellowish2),
			"SplitPane.background",			new ColorUIResource(yellowish2),
			"ScrollPane.background",		new ColorUIResource(yellowish2),
			"ScrollBar.thumb",				new ColorUIResource(yellowish1),
			"ScrollBar.track",				new ColorUIResource(yellowish3),
			"Button.font",					plain,
			"Button.background",			new ColorUIResource(yellowish3),
			"Button.foreground",			textText,
			"CheckBox.font",				plain,
			"RadioButton.font",				plain,
			"Label.font",					plain,
			"Label.foreground",				textText,
			"Label.disabledForeground",		textText,
			"TextField.font",				plain,
			"TextField.inactiveForeground",	text,
			"TextField.disabledBackground",	yellowish3,
			"PasswordField.inactiveForeground",	textText,
			"TextArea.inactiveForeground",	textText,
			"RadioButton.font",				plain,
			"ToolTip.font",					plain,
			"Tree.font",					plain,
			"MenuBar.font",					plain,
			"Menu.font",					plain,
			"Menu.selectionForeground",		textText,
			"Menu.selectionBackground",		yellowish1,
			"MenuItem.selectionForeground",	textText,
			"MenuItem.selectionBackground",	yellowish1,
			"MenuItem.font",				plain,
			"RadioButtonMenuItem.font",		plain,
			"List.font",					plain,
			"List.focusCellHighlightBorder",listBorder,
			"ComboBox.font",				plain,
			"ComboBox.background",			yellowish3,
			"ComboBox.foreground",			textText,
			"Table.font",					plain,
			"TableHeader.font",				plain,
			"Tree.font",					plain,
			"TitledBorder.font",			plain,
			"TabbedPane.font",				plain,
			"TabbedPane.background",		yellowish1,
			"TabbedPane.foreground",		textText,
		};

		// Only the keys listed here change. Any key this table omits keeps whatever value the
		// defaults already held, including values left by an earlier init call, so successive
		// calls layer rather than reset.
		table.putDefaults(defaults);
	}
}
