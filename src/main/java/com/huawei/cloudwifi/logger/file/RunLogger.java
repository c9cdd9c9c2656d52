/*
 * Adapts AbstractLogger to java.util.logging. Each instance drives the JDK Logger named by its
 * config's pattern and owns at most one FileHandler, tracked in a static map by pattern so reload
 * can close the old handler before opening a new one. write converts the Android level, applies
 * the tag filter and adds thread and tag prefixes before logging.
 */
package com.huawei.cloudwifi.logger.file;

import android.util.Log;
import android.util.SparseArray;

import com.huawei.cloudwifi.logger.AbstractLogger;
import com.huawei.cloudwifi.util2.FileUtils;
import com.huawei.cloudwifi.util2.LogUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class RunLogger extends AbstractLogger {
	private static final SparseArray<Level> levelMap = new SparseArray<Level>(4);
	private static final Map<String, FileHandler> fileHandlers = new HashMap<String, FileHandler>();
	private final Logger logger;
	private final LogConfig config;

	static {
		levelMap.put(Log.DEBUG, Level.FINE);
		levelMap.put(Log.INFO, Level.INFO);
		levelMap.put(Log.WARN, Level.WARNING);
		levelMap.put(Log.ERROR, Level.SEVERE);
	}

	public RunLogger(LogConfig config) {
		this.config = config;
		this.logger = Logger.getLogger(config.getPattern());
		// Keeps records off the parent loggers' handlers, so they reach only this logger's file
		// handler.
		this.logger.setUseParentHandlers(false);
		this.reload();
	}

	private boolean isEnabled() {
		return config != null && config.isEnabled();
	}

	private FileHandler createFileHandler() {
		FileHandler handler = null;
		try {
			String filePath = config.getFilePath();
			FileUtils.ensureParentDir(filePath);
		    // The final true appends to existing files. With 5 files of 5 MiB each, one pattern
		    // and process keeps up to about 25 MiB.
		    handler = new FileHandler(filePath, config.getSizeLimit(), config.getFileCount(), true);
			handler.setFormatter(new LogFormatter());
		} catch (Exception e) {
			// Any failure, including I/O while opening the file, disables this config, so later
			// write calls skip file output instead of retrying.
			config.setEnabled(false);
			LogUtils2.i("RunLogger", "Error in initializing jdk logger and disabled logger.");
		}
		return handler;
	}
	
	public final void reload() {
		logger.setLevel(config.getLevel());
		FileHandler handler = fileHandlers.remove(config.getPattern());
		if(handler != null) {
			logger.removeHandler(handler);
			handler.flush();
			handler.close();
		}
		if(isEnabled()) {
			handler = createFileHandler();
			if(handler != null) {
				logger.addHandler(handler);
				fileHandlers.put(config.getPattern(), handler);
			}
		}
	}

	@Override
	protected final void write(int level, String tag, String subTag, String msg) {
		if(isEnabled()) {
			Level jdkLevel = levelMap.get(level);
			if (null == jdkLevel) {
				LogUtils2.i("RunLogger", "logger level is null.");
			} else {
				List<String> filters = config.getFilters();
				boolean isOpenFilter = (filters != null && !filters.isEmpty());
				// A filter list passes a record if it contains the tag, the subTag, or both joined
				// without a dash. Tag "Net" with subTag "Scan" matches "NetScan" but not
				// "Net-Scan", and a null subTag makes the third candidate "Netnull".
				if (isOpenFilter && !filters.contains(tag) && !filters.contains(subTag) &&
						!filters.contains(tag+subTag)) {
					LogUtils2.i("RunLogger","logger fiter Tag is not null,can not print logs...");
				} else {
					long id = Thread.currentThread().getId();
					String name = Thread.currentThread().getName();
					StringBuilder sb = new StringBuilder();
					// Produces lines like "[12|main] [Net-Scan] text"; the Logger level then drops
					// records below the configured one.
					sb.append(bracketTag(id+"|"+name)).append(bracketTag(joinTag(tag, subTag))).append(msg);
					logger.log(jdkLevel, sb.toString());
				}
			}
		}
	}

	private static String bracketTag(String tag) {
		return "[" + tag + "] ";
	}

	public final LogConfig getConfig() {
		return this.config;
	}
}
