/*
 * Stand-in for the logging API com.sap.tc.logging, which no registry serves; it hands on to
 * java.util.logging.
 */
package com.sap.tc.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * A log that writes to a file, which it creates anew.
 */
public class FileLog extends Log {

  /**
   * Opens the file of the given name.
   * @exception IllegalArgumentException if the file can't be opened.
   */
  public FileLog(String fileName) {
    try {
      handler = new StreamHandler(new FileOutputStream(fileName), new SimpleFormatter()) {
        public synchronized void publish(LogRecord record) {
          super.publish(record);
          flush();
        }
      };
    } catch (IOException e) {
      throw new IllegalArgumentException(e.toString());
    }
    handler.setLevel(Level.ALL);
  }
}
