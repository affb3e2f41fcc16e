/*
 * Stand-in for the logging API com.sap.tc.logging, which no registry serves; it hands on to
 * java.util.logging.
 */
package com.sap.tc.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.LogRecord;

/**
 * Writes a record as one line: time, level, location and message, then the throwable if any.
 */
public class TraceFormatter extends Formatter {

  /**
   * Formats one record.
   */
  public String format(LogRecord record) {
    StringBuffer line = new StringBuffer();
    line.append(new Date(record.getMillis())).append(' ').append(record.getLevel()).append(' ')
        .append(record.getLoggerName()).append(": ").append(formatMessage(record))
        .append(System.lineSeparator());
    if (record.getThrown() != null) {
      StringWriter stack = new StringWriter();
      record.getThrown().printStackTrace(new PrintWriter(stack));
      line.append(stack);
    }
    return line.toString();
  }
}
