/*
 * Stand-in for the logging API com.sap.tc.logging, which no registry serves; it hands on to
 * java.util.logging.
 */
package com.sap.tc.logging;

/**
 * The base of the formatters that a log writes its records with.
 */
public abstract class Formatter extends java.util.logging.Formatter {
}
