/*
 * Runs ConfigXmlParser over small config files written to a temporary folder. The tests check
 * login, product and project values, and how report file names map to period-prefixed titles and
 * back. They also check that a later parse replaces the groups of an earlier one.
 */
package com.talnomex.basis.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigXmlParserTest {
	/**
	 * The rule gives each test method a fresh folder and deletes it afterwards, so files from one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportFileNamesMapToPeriodNamesAndBack() throws Exception {
		File config = tmp.newFile("config.xml");
		Files.write(config.toPath(), ("<Config product=\"LV\">"
				+ "<Login><User id=\"admin\">secret</User></Login>"
				+ "<ProjectInfo><Site>HQ</Site><Title>Logs</Title></ProjectInfo>"
				+ "<Report_Row><Name>Firewall</Name>"
				+ "<Group_Row><File>traffic</File><Title>트래픽 보고서</Title><Tag>T</Tag></Group_Row>"
				+ "<Group_Row><File>deny</File><Title>차단</Title><Tag>D</Tag></Group_Row>"
				+ "</Report_Row></Config>").getBytes("UTF-8"));
		ConfigXmlParser parser = ConfigXmlParser.newInstance();
		parser.parser(config.getPath());

		assertEquals("LV", parser.getProductName());
		assertEquals("admin", parser.getUserID());
		assertEquals("secret", parser.getPassWord());
		assertEquals("HQ", parser.getProjectInfo().get("Site"));
		// Each Group_Row adds only the first space-separated word of its Title, so the two-word
		// title becomes one entry.
		assertEquals(Arrays.asList("트래픽", "차단"), parser.getReportGroup().get("Firewall"));
		// A _Day suffix on a group's File value maps to the day prefix plus that group's short
		// title; an unknown base name gives an empty string, not null.
		assertEquals("일별 트래픽", parser.getXmlToReportName("traffic_Day.xml"));
		assertEquals("", parser.getXmlToReportName("other_Day.xml"));
		// The reverse lookup goes from the quarter prefix and a short title to the group's File
		// value plus the _Quarter.xml suffix.
		assertEquals("deny_Quarter.xml", parser.getReportToFileName("분기별 차단"));
	}

	/** A second file replaces the groups of the first; a missing file throws nothing. */
	@Test
	public void secondFileReplacesGroups() throws Exception {
		// One instance is reused on purpose, since the check is about state carried from one
		// parser call to the next.
		ConfigXmlParser parser = ConfigXmlParser.newInstance();
		for (String group : new String[] {"Firewall", "Mail"}) {
			File config = tmp.newFile(group + ".xml");
			Files.write(config.toPath(), ("<Config><Login/><ProjectInfo><Site>HQ</Site></ProjectInfo>"
					+ "<Report_Row><Name>" + group + "</Name>"
					+ "<Group_Row><File>f</File><Title>t</Title><Tag>T</Tag></Group_Row>"
					+ "</Report_Row></Config>").getBytes("UTF-8"));
			parser.parser(config.getPath());
		}
		// Only the last file's Report_Row survives, so the keys hold just Mail.
		assertEquals(Arrays.asList("Mail"), new java.util.ArrayList(parser.getReportGroupMap().keySet()));
		// Returning without an exception is the whole check for a missing file.
		parser.parser(new File(tmp.getRoot(), "missing.xml").getPath());
	}

	/** The project path comes from the ProjectInfo child named ProjectPath, and removeData clears it. */
	@Test
	public void projectPathIsReadFromProjectInfo() throws Exception {
		File config = tmp.newFile("path.xml");
		Files.write(config.toPath(), ("<Config><Login/><ProjectInfo><Site>HQ</Site><ProjectPath>/data/web</ProjectPath></ProjectInfo>"
				+ "</Config>").getBytes("UTF-8"));
		ConfigXmlParser parser = ConfigXmlParser.newInstance();
		parser.parser(config.getPath());

		assertEquals("/data/web", parser.getProjectPath());
		parser.removeData();
		assertNull(parser.getProjectPath());
	}
}
