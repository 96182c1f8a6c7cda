package com.talnomex.basis.config;

/**
 * Thrown when there is an error trying to read a configuration file, or one of its properties.
 */
public class ConfigurationException extends Exception {

  public static final String _sRevision = "0.10";

  /**
   * Creates a new instance of <code>ConfigurationException</code> without detail message.
   */
  public ConfigurationException() {
  }

  /**
   * Constructs an instance of <code>ConfigurationException</code> with the specified detail message.
   * @param msg the detail message.
   */
  public ConfigurationException(String msg) {
    // The message goes to Exception, so getMessage returns it; callers must catch or declare this
    // checked exception.
    super(msg);
  }

}
