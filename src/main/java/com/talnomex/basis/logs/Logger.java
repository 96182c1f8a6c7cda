/*
 * Writes log lines to two fixed channels, debug to standard output and err to standard error, each
 * prefixed with its level in angle brackets and optionally the caller's class.
 */
package com.talnomex.basis.logs;

import java.io.PrintStream;

/**
 * <code>Logger</code>는 debug(표준 출력)와 err(표준 에러) 두 개의 로그 채널을 제공한다.
 */
public class Logger {

	public static final Logger debug = new Logger(System.out, "DEBUG");
	public static final Logger err = new Logger(System.err, "ERROR");

	private final PrintStream out;
	private final String sLevel;

	private Logger(PrintStream out, String sLevel) {
		this.out = out;
		this.sLevel = sLevel;
	}

	public void println(Object caller, String sMsg) {
		// The caller's runtime class name is put in square brackets before the message, e.g.
		// "<DEBUG> [a.B] msg"; a null caller throws NullPointerException.
		println("[" + caller.getClass().getName() + "] " + sMsg);
	}

	public void println(String sMsg) {
		out.println("<" + sLevel + "> " + sMsg);
	}
}
