/*
 * Builds a resource bundle in memory and checks that Localization returns its labels, re-decoding
 * stored characters as EUC-KR. A missing key comes back as the key itself, for plain strings and
 * for a menu's text. A menu item takes its text and mnemonic from the "prefix.name.label" and
 * "prefix.name.key" entries.
 */
package com.talnomex.localization;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import org.junit.Test;

public class LocalizationTest {

	@Test
	public void labelsComeFromTheBundleReDecodedAsEucKr() throws Exception {
		// "파일" stored as its EUC-KR bytes, the way the bundles were written
		ResourceBundle bundle = new PropertyResourceBundle(new StringReader(
				"title=\\u00c6\\u00c4\\u00c0\\u00cf\nfile.label=File\nmenu.open.label=Open\nmenu.open.key=O\n"));
		assertEquals("파일", Localization.getString(bundle, "title"));
		// A key absent from the bundle is returned unchanged.
		assertEquals("missing.key", Localization.getString(bundle, "missing.key"));
		assertEquals("File", Localization.makeButton(bundle, "file").getText());
		// There is no "save.label", so the menu falls back to the key "save".
		assertEquals("save", Localization.makeMenu(bundle, "save").getText());
		JMenuItem item = Localization.makeMenuItem(bundle, "menu", "open");
		assertEquals("Open", item.getText());
		// The mnemonic comes from the first character of "menu.open.key".
		assertEquals('O', item.getMnemonic());
	}
}
