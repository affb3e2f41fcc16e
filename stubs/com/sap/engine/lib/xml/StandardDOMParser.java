/*
 * Stand-in for the application server's XML parser (com.sap.engine.lib.xml), which no registry
 * serves: it hands on to the JDK's DOM parser.
 */
package com.sap.engine.lib.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses XML streams into DOM documents.
 */
public class StandardDOMParser {

  /**
   * Parses the stream into a DOM document.
   * @exception Exception if the stream can't be read or holds no well-formed XML.
   */
  public Document parse(InputStream in) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
  }
}
