/*
 * Installs one of several fixed sets of Swing UI defaults into the table returned by
 * UIManager.getDefaults(): panel and scrollbar colors, menu selection colors, a 12-point plain
 * dialog font for most component types, text colors and a list focus border. A caller picks a set
 * with the static init(int), using one of the four int constants, or calls init() for the base
 * set. Each call builds a throwaway instance whose initialize method fetches the defaults table
 * and hands it to one builder method. Each builder creates its colors, font and border, lists them
 * as alternating keys and values in one array, and writes them with a single putDefaults call, so
 * the most recent call wins for every key it writes.
 */
package com.talnomex.basis.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Holds no instance fields, so nothing carries over between calls except what has already been
 * written into the shared UIManager defaults table.
 */
public class CustomLookAndFeel {
    /**
     * Theme selectors for init(int) and initialize(int); each of the values 0 through 3 maps to
     * one builder, and any other int falls through to the base set from initComponentDefaults.
     */
    public static final int LIVE_VIEWER = 0;
    public static final int HIT_ANALYZER = 1;
    public static final int FIRE_BALL = 2;
    public static final int REMOTE_CONTROLLER = 3;

    public static final String _sRevision = "0.10";

    /**
     * Private, so code outside this class obtains an instance only indirectly, through the static
     * init methods, which discard it after one call.
     */
    private CustomLookAndFeel() {
    }

    /**
     * Example: init(CustomLookAndFeel.REMOTE_CONTROLLER) passes 3 and reaches
     * initRemoteController, while init(7) or init(-1) matches no case and writes the base set, the
     * same result as init().
     */
    public static void init(int theme) {
        new CustomLookAndFeel().initialize(theme);
    }

    /**
     * Writes the base set through initComponentDefaults, the same branch initialize(int) takes for
     * an unknown theme.
     */
    public static void init() {
        new CustomLookAndFeel().initialize();
    }

    /**
     * Picks the builder by comparing theme against the constants; each break keeps a matched theme
     * from also running the base set in the default branch below it.
     */
    public void initialize(int theme) {
        // Fetched at call time, so the values go into the defaults of whatever look and feel
        // UIManager holds at that moment; components whose UI is already installed keep their old
        // values until that UI is reinstalled, for instance through updateUI.
        UIDefaults defaultTable = UIManager.getDefaults();
        switch (theme) {
            case LIVE_VIEWER:
                initLiveViewer(defaultTable);
                break;

            case HIT_ANALYZER:
                initHitAnalyzer(defaultTable);
                break;

            case FIRE_BALL:
                initFireBall(defaultTable);
                break;

            case REMOTE_CONTROLLER:
                initRemoteController(defaultTable);
                break;

            default:
                initComponentDefaults(defaultTable);
                break;
        }
    }

    public void initialize() {
        UIDefaults defaultTable = UIManager.getDefaults();
        initComponentDefaults(defaultTable);
    }

    /**
     * Base set. Unlike the yellowish themes, it uses fixed RGB values: 242,248,254 for panel
     * backgrounds and scrollbar tracks, and 49,106,197 behind selected menus and menu items. It
     * takes only the scrollbar thumb color from InnerConstants and sets no ScrollPane.background,
     * so scroll panes keep the look and feel's own color.
     */
    protected void initComponentDefaults(UIDefaults defaultTable) {
        // #000000 decodes to RGB 0,0,0 and #C0C0C0 to 192,192,192. Wrapping each in
        // ColorUIResource marks it as look-and-feel supplied, so a component whose color a program
        // set explicitly keeps that color when UI defaults are reinstalled.
        ColorUIResource text = new ColorUIResource(Color.decode("#000000"));
        ColorUIResource disabledText = new ColorUIResource(Color.decode("#C0C0C0"));

        // One FontUIResource instance is shared by every font key in the array: the logical dialog
        // family, plain style, 12 point.
        FontUIResource nominalFont = new FontUIResource("dialog", Font.PLAIN, 12);

        ColorUIResource border = new ColorUIResource(Color.black);

        // Selected menu entries draw yellowish2 text, RGB 242,248,254, on this 49,106,197 blue
        // background.
        ColorUIResource blueish = new ColorUIResource(new Color(49, 106, 197));
        ColorUIResource yellowish2 = new ColorUIResource(new Color(242, 248, 254));
        ColorUIResource yellowish3 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR3);

        // A LineBorderUIResource built from a color alone is one pixel thick; it frames the list
        // cell that has keyboard focus.
        Border lineBorder = new BorderUIResource.LineBorderUIResource(border);

        // putDefaults reads this array as key, value, key, value, so it must keep an even length,
        // with each key directly before its value. Tree.font and RadioButton.font each appear
        // twice with the same font, and the later pair rewrites the entry with an equal value.
        // Label.disabledForeground is black like Label.foreground, so disabled labels are not
        // grayed, while disabled text fields use #C0C0C0 through TextField.inactiveForeground.
        Object[] defaultGUI = {
                "Panel.background", new ColorUIResource(yellowish2),
                "OptionPane.background", new ColorUIResource(yellowish2),
                "SplitPane.background", new ColorUIResource(yellowish2),
                "ScrollBar.thumb", new ColorUIResource(yellowish3),
                "ScrollBar.track", new ColorUIResource(yellowish2),

                "Button.font", nominalFont,
                "Button.foreground", text,
                "CheckBox.font", nominalFont,
                "RadioButton.font", nominalFont,

                "Label.font", nominalFont,
                "Label.foreground", text,
                "Label.disabledForeground", text,

                "TextField.font", nominalFont,
                "TextField.inactiveForeground", disabledText,
                "PasswordField.inactiveForeground", text,
                "TextArea.inactiveForeground", text,
                "RadioButton.font", nominalFont,

                "ToolTip.font", nominalFont,
                "Tree.font", nominalFont,

                "MenuBar.font", nominalFont,
                "Menu.font", nominalFont,
                "Menu.selectionForeground", yellowish2,
                "Menu.selectionBackground", blueish,
                "MenuItem.selectionForeground", yellowish2,
                "MenuItem.selectionBackground", blueish,
                "MenuItem.font", nominalFont,
                "RadioButtonMenuItem.font", nominalFont,

                "List.font", nominalFont,
                "List.focusCellHighlightBorder", lineBorder,

                "ComboBox.font", nominalFont,
                "ComboBox.background", disabledText,
                "ComboBox.foreground", text,

                "Table.font", nominalFont,
                "TableHeader.font", nominalFont,
                "Tree.font", nominalFont,

                "TitledBorder.font", nominalFont,
                "TabbedPane.font", nominalFont
        };
        // Writes all pairs in one call, so listeners on the defaults table see a single change
        // rather than one per key.
        defaultTable.putDefaults(defaultGUI);
    }

    /**
     * Differs from the base set only in two ways: it draws panel-type backgrounds and menu
     * selections from InnerConstants.YELLOWISH_COLOR2 and YELLOWISH_COLOR1 instead of fixed RGB
     * values, and it also colors ScrollPane.background. initHitAnalyzer and initFireBall build an
     * identical table, so a change meant for all three themes has to be made in each copy.
     */
    protected void initLiveViewer(UIDefaults defaultTable) {
        ColorUIResource text = new ColorUIResource(Color.decode("#000000"));
        ColorUIResource disabledText = new ColorUIResource(Color.decode("#C0C0C0"));

        FontUIResource nominalFont = new FontUIResource("dialog", Font.PLAIN, 12);

        ColorUIResource border = new ColorUIResource(Color.black);

        ColorUIResource yellowish1 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR1);
        ColorUIResource yellowish2 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR2);
        ColorUIResource yellowish3 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR3);

        Border lineBorder = new BorderUIResource.LineBorderUIResource(border);

        // Menu and MenuItem selections draw yellowish2 text on yellowish1, and ScrollBar.thumb
        // uses yellowish3 against a yellowish2 track.
        Object[] defaultGUI = {
            "Panel.background", new ColorUIResource(yellowish2),
            "OptionPane.background", new ColorUIResource(yellowish2),
            "SplitPane.background", new ColorUIResource(yellowish2),
            "ScrollPane.background", new ColorUIResource(yellowish2),
            "ScrollBar.thumb", new ColorUIResource(yellowish3),
            "ScrollBar.track", new ColorUIResource(yellowish2),

            "Button.font", nominalFont,
            "Button.foreground", text,
            "CheckBox.font", nominalFont,
            "RadioButton.font", nominalFont,

            "Label.font", nominalFont,
            "Label.foreground", text,
            "Label.disabledForeground", text,

            "TextField.font", nominalFont,
            "TextField.inactiveForeground", disabledText,
            "PasswordField.inactiveForeground", text,
            "TextArea.inactiveForeground", text,
            "RadioButton.font", nominalFont,

            "ToolTip.font", nominalFont,
            "Tree.font", nominalFont,

            "MenuBar.font", nominalFont,
            "Menu.font", nominalFont,
            "Menu.selectionForeground", yellowish2,
            "Menu.selectionBackground", yellowish1,
            "MenuItem.selectionForeground", yellowish2,
            "MenuItem.selectionBackground", yellowish1,
            "MenuItem.font", nominalFont,
            "RadioButtonMenuItem.font", nominalFont,

            "List.font", nominalFont,
            "List.focusCellHighlightBorder", lineBorder,

            "ComboBox.font", nominalFont,
            "ComboBox.background", disabledText,
            "ComboBox.foreground", text,

            "Table.font", nominalFont,
            "TableHeader.font", nominalFont,
            "Tree.font", nominalFont,

            "TitledBorder.font", nominalFont,
            "TabbedPane.font", nominalFont
        };
        defaultTable.putDefaults(defaultGUI);
    }

    /**
     * Writes the same keys and values as initLiveViewer and is reached by HIT_ANALYZER (1);
     * editing only this copy makes that theme diverge from the other two.
     */
    protected void initHitAnalyzer(UIDefaults defaultTable) {
        ColorUIResource text = new ColorUIResource(Color.decode("#000000"));
        ColorUIResource disabledText = new ColorUIResource(Color.decode("#C0C0C0"));

        FontUIResource nominalFont = new FontUIResource("dialog", Font.PLAIN, 12);

        ColorUIResource border = new ColorUIResource(Color.black);

        ColorUIResource yellowish1 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR1);
        ColorUIResource yellowish2 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR2);
        ColorUIResource yellowish3 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR3);

        Border lineBorder = new BorderUIResource.LineBorderUIResource(border);

        Object[] defaultGUI = {
            "Panel.background", new ColorUIResource(yellowish2),
            "OptionPane.background", new ColorUIResource(yellowish2),
            "SplitPane.background", new ColorUIResource(yellowish2),
            "ScrollPane.background", new ColorUIResource(yellowish2),
            "ScrollBar.thumb", new ColorUIResource(yellowish3),
            "ScrollBar.track", new ColorUIResource(yellowish2),

            "Button.font", nominalFont,
            "Button.foreground", text,
            "CheckBox.font", nominalFont,
            "RadioButton.font", nominalFont,

            "Label.font", nominalFont,
            "Label.foreground", text,
            "Label.disabledForeground", text,

            "TextField.font", nominalFont,
            "TextField.inactiveForeground", disabledText,
            "PasswordField.inactiveForeground", text,
            "TextArea.inactiveForeground", text,
            "RadioButton.font", nominalFont,

            "ToolTip.font", nominalFont,
            "Tree.font", nominalFont,

            "MenuBar.font", nominalFont,
            "Menu.font", nominalFont,
            "Menu.selectionForeground", yellowish2,
            "Menu.selectionBackground", yellowish1,
            "MenuItem.selectionForeground", yellowish2,
            "MenuItem.selectionBackground", yellowish1,
            "MenuItem.font", nominalFont,
            "RadioButtonMenuItem.font", nominalFont,

            "List.font", nominalFont,
            "List.focusCellHighlightBorder", lineBorder,

            "ComboBox.font", nominalFont,
            "ComboBox.background", disabledText,
            "ComboBox.foreground", text,

            "Table.font", nominalFont,
            "TableHeader.font", nominalFont,
            "Tree.font", nominalFont,

            "TitledBorder.font", nominalFont,
            "TabbedPane.font", nominalFont
        };
        defaultTable.putDefaults(defaultGUI);
    }

    /**
     * Third copy of the initLiveViewer table, reached by FIRE_BALL (2); editing only this copy
     * makes that theme diverge from the other two.
     */
    protected void initFireBall(UIDefaults defaultTable) {
        ColorUIResource text = new ColorUIResource(Color.decode("#000000"));
        ColorUIResource disabledText = new ColorUIResource(Color.decode("#C0C0C0"));

        FontUIResource nominalFont = new FontUIResource("dialog", Font.PLAIN, 12);

        ColorUIResource border = new ColorUIResource(Color.black);

        ColorUIResource yellowish1 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR1);
        ColorUIResource yellowish2 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR2);
        ColorUIResource yellowish3 = new ColorUIResource(InnerConstants.YELLOWISH_COLOR3);

        Border lineBorder = new BorderUIResource.LineBorderUIResource(border);

        Object[] defaultGUI = {
                "Panel.background", new ColorUIResource(yellowish2),
                "OptionPane.background", new ColorUIResource(yellowish2),
                "SplitPane.background", new ColorUIResource(yellowish2),
                "ScrollPane.background", new ColorUIResource(yellowish2),
                "ScrollBar.thumb", new ColorUIResource(yellowish3),
                "ScrollBar.track", new ColorUIResource(yellowish2),

                "Button.font", nominalFont,
                "Button.foreground", text,
                "CheckBox.font", nominalFont,
                "RadioButton.font", nominalFont,

                "Label.font", nominalFont,
                "Label.foreground", text,
                "Label.disabledForeground", text,

                "TextField.font", nominalFont,
                "TextField.inactiveForeground", disabledText,
                "PasswordField.inactiveForeground", text,
                "TextArea.inactiveForeground", text,
                "RadioButton.font", nominalFont,

                "ToolTip.font", nominalFont,
                "Tree.font", nominalFont,

                "MenuBar.font", nominalFont,
                "Menu.font", nominalFont,
                "Menu.selectionForeground", yellowish2,
                "Menu.selectionBackground", yellowish1,
                "MenuItem.selectionForeground", yellowish2,
                "MenuItem.selectionBackground", yellowish1,
                "MenuItem.font", nominalFont,
                "RadioButtonMenuItem.font", nominalFont,

                "List.font", nominalFont,
                "List.focusCellHighlightBorder", lineBorder,

                "ComboBox.font", nominalFont,
                "ComboBox.background", disabledText,
                "ComboBox.foreground", text,

                "Table.font", nominalFont,
                "TableHeader.font", nominalFont,
                "Tree.font", nominalFont,

                "TitledBorder.font", nominalFont,
                "TabbedPane.font", nominalFont
        };
        defaultTable.putDefaults(defaultGUI);
    }

    /**
     * Silver theme built from InnerConstants.SILVER_COLOR1 to SILVER_COLOR3. SILVER_COLOR2 fills
     * panels, option panes, split panes and scroll panes. SILVER_COLOR3 fills scrollbar tracks,
     * buttons, combo boxes and disabled text fields. SILVER_COLOR1 colors scrollbar thumbs, tabbed
     * panes and the menu selection background. This theme writes four keys the other sets leave
     * alone: Button.background, TextField.disabledBackground, TabbedPane.background and
     * TabbedPane.foreground. A later init call for another theme therefore leaves those four at
     * their silver values.
     */
    protected void initRemoteController(UIDefaults defaultTable) {
        ColorUIResource foreground = new ColorUIResource(Color.decode("#000000"));
        // Both colors decode to black, so inactive text fields show the same text color as active
        // ones, and this theme uses no gray text.
        ColorUIResource disabledText = new ColorUIResource(Color.decode("#000000"));

        FontUIResource nominalFont = new FontUIResource("dialog", Font.PLAIN, 12);

        ColorUIResource darkskin1 = new ColorUIResource(InnerConstants.SILVER_COLOR1);
        ColorUIResource darkskin2 = new ColorUIResource(InnerConstants.SILVER_COLOR2);
        ColorUIResource darkskin3 = new ColorUIResource(InnerConstants.SILVER_COLOR3);

        // The focus border takes its color from SILVER_BORDER rather than black, the
        // border color of the other themes.
        Border lineBorder = new BorderUIResource.LineBorderUIResource(InnerConstants.SILVER_BORDER);

        // Menu selections draw SILVER_COLOR2 text on SILVER_COLOR1. The list ends with a trailing
        // comma, which Java array initializers allow; it adds no element, so the key and value
        // count stays even.
        Object[] defaultGUI = {
                "Panel.background", new ColorUIResource(darkskin2),
                "OptionPane.background", new ColorUIResource(darkskin2),
                "SplitPane.background", new ColorUIResource(darkskin2),
                "ScrollPane.background", new ColorUIResource(darkskin2),
                "ScrollBar.thumb", new ColorUIResource(darkskin1),
                "ScrollBar.track", new ColorUIResource(darkskin3),

                "Button.font", nominalFont,
                "Button.background", new ColorUIResource(darkskin3),
                "Button.foreground", foreground,
                "CheckBox.font", nominalFont,
                "RadioButton.font", nominalFont,

                "Label.font", nominalFont,
                "Label.foreground", foreground,
                "Label.disabledForeground", foreground,

                "TextField.font", nominalFont,
                "TextField.inactiveForeground", disabledText,
                "TextField.disabledBackground", darkskin3,
                "PasswordField.inactiveForeground", foreground,
                "TextArea.inactiveForeground", foreground,
                "RadioButton.font", nominalFont,

                "ToolTip.font", nominalFont,
                "Tree.font", nominalFont,

                "MenuBar.font", nominalFont,
                "Menu.font", nominalFont,
                "Menu.selectionForeground", darkskin2,
                "Menu.selectionBackground", darkskin1,
                "MenuItem.selectionForeground", darkskin2,
                "MenuItem.selectionBackground", darkskin1,
                "MenuItem.font", nominalFont,
                "RadioButtonMenuItem.font", nominalFont,

                "List.font", nominalFont,
                "List.focusCellHighlightBorder", lineBorder,

                "ComboBox.font", nominalFont,
                "ComboBox.background", darkskin3,
                "ComboBox.foreground", foreground,

                "Table.font", nominalFont,
                "TableHeader.font", nominalFont,
                "Tree.font", nominalFont,

                "TitledBorder.font", nominalFont,
                "TabbedPane.font", nominalFont,
                "TabbedPane.background", darkskin1,
                "TabbedPane.foreground", foreground,
        };
        // Keys written here replace any matching entries from an earlier init call; keys not
        // listed keep whatever value the table already held.
        defaultTable.putDefaults(defaultGUI);
    }

}
