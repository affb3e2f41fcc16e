/*
 * Limits writes of one table file to one per cycle using two flags. The report overload writes at
 * once or marks the table pending. The timestamp overload, called by the cycle, clears the written
 * flag and writes a pending table. All three entry points are synchronized, so one thread at a
 * time changes the flags and the file.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.Util;
import com.sap.mona.api.TextAttribute;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * A table in CCMS: the text attribute that names the table file, and the file the table is
 * written to. Reported tables are written at most once per cycle of triggerCyclicTasks: a report
 * after a write of the same cycle is left to the next cycle, and the cycle writes only such a
 * left table. The forced write always writes.
 */
public class TableAttribute
{
    private static final Location loc = Location.getLocation(TableAttribute.class);

    private TextAttribute m_ccmsNode = null;
    private File m_file = null;
    /** True when the file was written in the current cycle. */
    private boolean m_writtenInCycle = false;
    /** True when a reported table was left to the next cycle. */
    private boolean m_pending = false;

    /**
     * Creates the table of the given text attribute and file.
     */
    public TableAttribute(TextAttribute ccmsNode, File file)
    {
        m_ccmsNode = ccmsNode;
        m_file = file;
    }

    /**
     * Returns the text attribute of the table.
     */
    public TextAttribute getCcmsNode()
    {
        return m_ccmsNode;
    }

    /**
     * Writes a reported table, unless the file was written in this cycle already; then the
     * table is left to the next cycle.
     */
    public synchronized void writeTableToFile(String[] header, Serializable[][] entries)
    {
        // Example: two reports in one cycle. The first writes and sets m_writtenInCycle; the
        // second only sets m_pending and its data is dropped, so the next cycle writes whatever
        // header and entries that cycle call passes.
        if(m_writtenInCycle)
            m_pending = true;
        else
            writeTable(header, entries);
    }

    /**
     * Starts the cycle of the given timestamp, and writes the table if a report was left to it.
     */
    public synchronized void writeTableToFile(long timestamp, String[] header, Serializable[][] entries)
    {
        // The flag is cleared before the check, so a pending write sets it again and a report
        // later in the new cycle is deferred.
        m_writtenInCycle = false;
        if(m_pending)
            writeTable(header, entries);
    }

    /**
     * Writes the table now.
     */
    public synchronized void writeTableToFileForced(String[] header, Serializable[][] entries)
    {
        writeTable(header, entries);
    }

    private void writeTable(String[] header, Serializable[][] entries)
    {
        try
        {
            // A new FileOutputStream truncates the file, so each write replaces the whole table.
            PrintStream out = new PrintStream(new FileOutputStream(m_file));
            Util.getUtil().printTable(header, entries, out);
            out.close();
            // The flags change only after a successful write. On IOException m_pending keeps its
            // value, so a pending table is tried again next cycle.
            m_writtenInCycle = true;
            m_pending = false;
        }
        catch(IOException e)
        {
            loc.warningT("Could not write table file '" + m_file + "' (" + e.getMessage() + ").");
        }
    }
}
