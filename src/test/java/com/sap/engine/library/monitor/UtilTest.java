/*
 * Tests three Util helpers: the framed text table written by printTable, the splitting done by
 * tokenizer, and the static round. The print and lines helpers turn the output and the expected
 * lines into strings that can be compared.
 */
package com.sap.engine.library.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class UtilTest {

  private static String print(Serializable[] header, Serializable[][] entries) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(bytes, true);
    Util.getUtil().printTable(header, entries, out);
    return bytes.toString();
  }

  private static String lines(String[] lines) {
    // Joins with the platform line separator and ends with one, so the expected text matches
    // per-line output on any system.
    String n = System.getProperty("line.separator");
    return String.join(n, lines) + n;
  }

  @Test
  void printTableFramesColumnsAsWideAsTheirLongestCell() {
    String table = print(new String[] {"a", "bb"},
        new Serializable[][] {{"xyz", new Integer(1)}, {"q", "long"}});
    assertEquals(lines(new String[] {
        "----------",
        "|a  |bb  |",
        "----------",
        "|xyz|1   |",
        "----------",
        "|q  |long|",
        "----------"}), table);
    // no entries: the header alone; a shorter row keeps the widths of its columns
    assertEquals(lines(new String[] {"-----", "|abc|", "-----"}), print(new String[] {"abc"}, new Serializable[0][]));
    // Header "b  " keeps its spaces, so that column is three wide. The one-cell row prints only
    // its first column, two wide from "cc".
    assertEquals(lines(new String[] {"--------", "|a |b  |", "--------", "|cc|", "--------"}),
        print(new String[] {"a", "b  "}, new Serializable[][] {{"cc"}}));
  }

  @Test
  void tokenizerSplitsAtEveryDelimiterAndSkipsEmptyParts() {
    // The double backslash yields an empty part that is dropped, as are the empty ends of
    // "/a/b/c/d/".
    assertEquals(Arrays.asList(new String[] {"Monitoring", "Health", "x"}),
        Util.getUtil().tokenizer("Monitoring\\Health\\\\x", "\\"));
    assertEquals(Arrays.asList(new String[] {"a", "b", "c", "d"}), Util.getUtil().tokenizer("/a/b/c/d/", "/"));
  }

  @Test
  void roundKeepsTwoSignificantDecimals() {
    assertEquals(3.14, Util.round(3.14159));
    assertEquals(-3.14, Util.round(-3.14159));
    // Small values keep more digits than 3.14159 does: 0.004567 comes back unchanged and 0.01234
    // becomes 0.0123. They are compared with a tolerance.
    assertEquals(0.004567, Util.round(0.004567), 1e-15);
    assertEquals(0.0123, Util.round(0.01234), 1e-15);
    assertEquals(0.0, Util.round(0));
  }
}
