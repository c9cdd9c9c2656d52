/*
 * Formats each file record as one line: a millisecond timestamp in the default locale, a
 * one-letter level label, a colon and the message, ending with the platform line separator.
 */
package com.huawei.cloudwifi.logger.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {
	private static final String lineSeparator = System.getProperty("line.separator");
	private static final Map<Level, String> levelLabels = new HashMap<Level, String>();
	static {
		levelLabels.put(Level.FINE, "D");
		levelLabels.put(Level.INFO, "I");
		levelLabels.put(Level.WARNING, "W");
		levelLabels.put(Level.SEVERE, "E");
	}

	@Override
	public final String format(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		// A new SimpleDateFormat per call means no formatter instance is shared between threads
		// that log at the same time.
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(record.getMillis()))).append(" ");
		// Levels outside the four mapped ones are labelled "null".
		sb.append(levelLabels.get(record.getLevel())).append(": ");
		sb.append(formatMessage(record)).append(lineSeparator);
		return sb.toString();
	}
}
