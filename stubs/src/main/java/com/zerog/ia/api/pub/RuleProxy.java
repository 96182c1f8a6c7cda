/*
 * Installer host stand-in (com.zerog.ia.api.pub, not on any registry), written from the custom code
 * in com.talnomex and log.viewer.ia: the host's side that custom code talks to. It holds the
 * installer variables, serves the installer's resources from the class path and gives a temporary
 * directory that is deleted when the JVM ends.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class RuleProxy {
	private static final Pattern VARIABLE = Pattern.compile("\\$([^$]+)\\$");

	final Map<String, Object> variables;
	private File tempDirectory;

	public RuleProxy(Map<String, Object> variables) {
		this.variables = variables;
	}

	/** Replaces each $NAME$ with the variable's value; an unset variable gives "". */
	public String substitute(String sText) {
		Matcher m = VARIABLE.matcher(sText);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object value = variables.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		return m.appendTail(sb).toString();
	}

	public URL getResource(String sPath) {
		return RuleProxy.class.getResource(sPath);
	}

	/** A fresh folder below a host folder; the host folder and all in it go when the JVM ends. */
	public synchronized File getTempDirectory() throws IOException {
		if (tempDirectory == null) {
			final Path host = Files.createTempDirectory("iahost");
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try (Stream<Path> paths = Files.walk(host)) {
					paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}));
			tempDirectory = Files.createDirectory(host.resolve("temp")).toFile();
		}
		return tempDirectory;
	}
}
