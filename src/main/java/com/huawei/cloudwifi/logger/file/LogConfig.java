/*
 * Mutable settings for one RunLogger: a fixed path pattern, a 5 MiB per-file limit (5*1024*1024 =
 * 5,242,880 bytes) across 5 rotating files, plus process name, level, tag filters and an enabled
 * flag. The flag starts false, so a new logger writes no file until it is configured.
 */
package com.huawei.cloudwifi.logger.file;

import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;

public final class LogConfig {
	private Level level = Level.ALL;
	private final String pattern;
	private final int sizeLimit;
	private final int fileCount;
	private String processName;
	private List<String> filters;
	private boolean enabled;
	
	public LogConfig(String pattern) {
		this.pattern = pattern;
		this.sizeLimit = 5 * 1024 * 1024;
		this.fileCount = 5;
	}

	public final String getPattern() {
		return pattern;
	}

	public final void setProcessName(String processName) {
		this.processName = processName;
	}

	public final void setFilters(List<String> filters) {
		this.filters = filters;
	}

	public final void setLevel(Level level) {
		this.level = level;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final Level getLevel() {
		return level;
	}

	public final int getSizeLimit() {
		return sizeLimit;
	}

	public final int getFileCount() {
		return fileCount;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final List<String> getFilters() {
		return filters;
	}

	public final String getFilePath() {
		// MessageFormat replaces {0} with the process name, giving "null" if none was set, and
		// leaves the %g token for FileHandler.
		return MessageFormat.format(pattern, processName);
	}
}
