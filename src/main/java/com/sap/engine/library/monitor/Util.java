package com.sap.engine.library.monitor;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stateless helper for splitting paths, rounding and printing text tables; one shared instance is
 * reached through getUtil().
 */
public class Util {

    private static final char LINE_SIGN = '-';
    private static final char COLUMN_SIGN = '|';

	private static Util util = new Util();
	private Util() {};
	
	public static Util getUtil() {
		return util;
	}
    /**
     * Every element must be a String or a ClassCastException is thrown; null elements stay null.
     */
    public String[] convertObjectArray2StringArray(Object[] objArray) {
        String[] strArray = new String[objArray.length];
        for (int i = 0; i < objArray.length; i++) {
            strArray[i] = (String)objArray[i];
            }
        return strArray;
        }
     /**
    * Method that recieves a string (path) and delimiter and retuns every
    * part splitted into a vector.
    *
    * @param  path  String that you want to split. Example : Monitoring\\Health
    * @param  delimiter  Delimiter. Example : '\\'
    * @return  Vector filled with the paths
    */
     public Vector tokenizer(String path, String delimiter) {
        // StringTokenizer skips empty tokens, so "a\\\\b" split on '\\' gives just "a" and "b".
        StringTokenizer sT = new StringTokenizer(path, delimiter);
        Vector vector = new Vector();
        String str;
        // the token count shrinks while tokens are consumed, so it is read once
        int tokenCount = sT.countTokens();
        for (int i = 0; i < tokenCount; i++) {
            str = sT.nextToken();
            vector.add(str);
            }

      return vector;
    }
 //правим печат на табла с ред имена и колони              
      public synchronized void printTable(Serializable[] tableHeader, Serializable[][] tabEntries, PrintStream out) {// tableHeader- имена на колоне
          //tableEntries-таблица с данни
        Serializable[][] entries = null;
        List columnLenStatistic = null;
        entries = concatonateHeaderWithEntries(tableHeader, tabEntries);
        columnLenStatistic = getColumnLengthStatistics(entries);
        int lineLen = getLineLen(columnLenStatistic);
        // Locking the stream keeps the table in one block when other threads also print while
        // holding the lock on the same stream.
        synchronized(out) {
            //отпечатва първи ред
            printLineToFile(out, lineLen, LINE_SIGN);
            //правим табличния масив!!!
            printTableCoreToFile(out, entries, columnLenStatistic, lineLen);
           //Принтира последния ред на таблицата! 
                printLineToFile(out, lineLen, LINE_SIGN);
            out.flush();
            }

        }

      /**
       * Pads start on the right with fillChar up to length, or cuts it to length; null is treated
       * as "".
       */
      private String  adjustStringLengthRight(String start, int length, char fillChar) {
        if (start == null) start = "";
        int sl = start.length();
          if (sl == length)
              return start;
          else if (sl > length)
              return start.substring(0, length);

          StringBuffer result = new StringBuffer(length);
          result.append(start);
          for (int i = sl; i < length; i++) {
              result.append(fillChar);
              }
          return result.toString();
        }

      /**
       * Rows may be shorter than the longest row, since widths are looked up only by column index.
       * A separator line follows every row except the last, so the closing border is not printed
       * twice.
       */
      private void printTableCoreToFile(PrintStream out , Serializable[][] entries, List columnLenList, int lineLen) {
          String tableElement = null;
        int maxElementLen =0;
        for (int i=0; i< entries.length; i++) {
          out.print(COLUMN_SIGN);
            for (int j=0; j< entries[i].length; j++) {
            tableElement = entries[i][j].toString();
            maxElementLen = ((Integer)columnLenList.get(j)).intValue();
            tableElement = adjustStringLengthRight(tableElement, maxElementLen, ' ');
              out.print(tableElement + COLUMN_SIGN);
                }
            out.println();
            if (i < entries.length-1) {
            //пример принтираме линия след хидъра и след всяка линия статистика
                printLineToFile(out, lineLen, LINE_SIGN);
                        }
                }

            }

  /**
   * Row 0 is the header and rows 1..n are the entries. With no entries only the header is printed.
   */
  private Serializable[][] concatonateHeaderWithEntries(Serializable[] tableHeader, Serializable[][] tabEntries) {
        Serializable[][] table = new Serializable[tabEntries.length +1][];
        table[0] = tableHeader;
        for (int k=1; k<=tabEntries.length; k++) {
            table[k] = tabEntries[k-1];
            }
        return table;
        }

    private void printLineToFile(PrintStream out, int lineLen, char lineSymbol) {
        int i;
        for(i=0; i<lineLen; i++) out.print(lineSymbol);
        out.println("");
        }


    /**
     * Returns, per column index, the length of the longest cell's toString() across all rows.
     * Example: rows {"ab","c"} and {"x","long"} give [2, 4].
     */
    private List getColumnLengthStatistics(Serializable[][] tabEntries) {
        //tazi funkciq vrshti lista v koqto element s integer koito razmera na naj mashiq element
        //koito se sudurja v dadenata kolona v tabliqta

        //Tuk shte qracha peremenlivife
        ArrayList columnLenList = new ArrayList();
        int maxElementLen = 0;
        int actElementLen = 0;
        Integer maxElementLenInListInt = null ;
        int maxElementLenInList = 0;


        for (int i=0; i<tabEntries.length; i++) {
            for (int j=0; j< tabEntries[i].length; j++) {
                actElementLen = tabEntries[i][j].toString().length();

                // When row j is the first to reach a column, get(j) throws and the column is
                // added. add(j, ...) is at the end of the list because columns are visited in
                // order and j equals the size.
                try {
                 maxElementLenInListInt = ((Integer)columnLenList.get(j));
                 maxElementLenInList = maxElementLenInListInt.intValue();

                 if (actElementLen > maxElementLenInList) {
                        columnLenList.set(j, new Integer(actElementLen));
                        }
                    } catch (IndexOutOfBoundsException ex) {
                         columnLenList.add(j, new Integer(actElementLen));
                        }

                    } // for j
                    }
            return columnLenList;
        }
// фунцкия която връща максимална дължина на реда равно на сумата от дължините масимуми+1 за | символа
        private int getLineLen(List columnLenList) {
        int lineLen = 0;
        Iterator it=null;
            it = columnLenList.iterator();

            while (it.hasNext()) {
            lineLen += ((Integer)it.next()).intValue() + 1; // 1 e za "|" sumvalа do sledvashtoto
                }
            return lineLen + 1; //zashtoto tuk ima " | " v nachaloto //odel |tam |je v kraq i toi zashtoto e nachalna velichina, toi se vzema samo vednuj
             }


      /**
       * Rounds to two decimals when |h| > 1. Smaller values are scaled by 100 until they reach at
       * least 1, and then two more digits are kept. Examples: 3.14159 gives 3.14, 0.004567 gives
       * 0.004567, 0.01234 gives 0.0123. The sign is taken off first and put back at the end.
       */
      public static double round(double h) {
        double h1 = 1d;
            int sign =1;
            if (h < 0) {
            sign = -1;
            h *= -1d;
            }
            if (h > 1) {
                h *= 100d;
                h = Math.round(h);
                h = h/100d;
                }
            else if (h == 0d) {
                }
            else {
                while (h < 1) {
                h *=100d;
                h1 *=100d;
                    }
                h *= 100d;
                h = Math.round(h);
                h = h/(h1*100d);

                }
            //ishte vurnah smqtanoto
            if (sign != -1) return h;
            else {
            h *= sign;
                return h;
                }

    }


}
