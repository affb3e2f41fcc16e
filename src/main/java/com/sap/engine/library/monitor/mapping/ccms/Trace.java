/*
 * Attaches a FileLog to the Location named after this package, after moving any old trace file
 * aside to ".old". Messages are then written through this class's own Location. print logs at
 * error or warning severity and, above trace level 3, also logs the throwable. close detaches and
 * closes the log; print must not be called after it, because params is then null.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.tc.logging.FileLog;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.TraceFormatter;

import java.io.File;
import java.lang.reflect.Method;

public class Trace
{
    private static final String PACKAGE_NAME = getPackageName(Trace.class);
    private static final Location topLoc = Location.getLocation(PACKAGE_NAME);
    private static final Location loc = Location.getLocation(Trace.class);

    private RuntimeParameters params = null;
	private FileLog fLog = null;

	/**
	 * Cuts the class name at its last dot; a class with no package gives null.
	 */
	private static final String getPackageName(Class c)
	{
		String s = c.getName();
		int lastDot = s.lastIndexOf('.');
		if(lastDot != -1)
			return s.substring(0, lastDot);
		return null;
	}

    public Trace(RuntimeParameters params)
    {
        this.params = params;
        // Runs before the FileLog is created, so the new log starts empty and the previous run's
        // trace is kept once. Failures are ignored, and renameTo's result is not checked.
        archiveTrace();
		fLog = new FileLog(params.getTraceFileName());
		fLog.setFormatter(new TraceFormatter());
		topLoc.addLog(fLog);

	    loc.infoT("The CCMS connector is running in " + (params.isSystemMode() ? "system" : "host") + " mode.");
    }

    private void archiveTrace()
    {
        try
        {
            File logFile = new File(params.getTraceFileName());

            if ( logFile.exists() )
            {
                File oldLogFile = new File(params.getTraceFileName() + ".old");
                if ( oldLogFile.exists() )
                    oldLogFile.delete();
                logFile.renameTo(oldLogFile);
            }
        }
        catch ( Exception e )
        {
        }
    }

    public void print(String msg, IMonitorNode node, Throwable t, boolean isError)
    {
        // t must be non-null because its toString is appended. With msg "read" and node path
        // "/a/b", the text is "read</a/b>: " followed by t.toString().
        print(msg + (node == null ? "" : ("<" + node.getPath() + ">")) + ": " + t.toString(), t, isError);
    }

    public void print(String msg, Throwable t, boolean isError)
    {
        if ( isError )
            loc.errorT(msg);
        else
            loc.warningT(msg);
        printRootCauseStack(t);
    }

    public void printDebug(String msg, Throwable t)
    {
		loc.debugT(msg);
 		loc.traceThrowableT(com.sap.tc.logging.Severity.DEBUG, msg, t);
    }

    public void close()
    {
		topLoc.removeLog(fLog);
		fLog.close();
		fLog = null;
        params = null;
    }

    /**
     * Lets callers skip building a message when that severity is not enabled.
     */
    public boolean bePrint(boolean isError)
    {
        if ( isError )
            return loc.beError();
        else
            return loc.beWarning();
    }

    /**
     * Reflectively calls a no-argument getOriginal. If it is missing, throws or does not return a
     * Throwable, t itself is logged instead.
     */
    private void printRootCauseStack(Throwable t)
    {
        if ( params.getTracelevel() > 3 )
        {
            try
            {
                Method m = t.getClass().getMethod("getOriginal", null);
                Throwable orig = (Throwable) m.invoke(t, null);
                loc.catching(orig);
            }
            catch ( Throwable initial )
            {
                loc.catching(t);
            }
        }
    }
}
