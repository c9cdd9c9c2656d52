package com.huawei.cloudwifi.db;

import java.util.ArrayList;
import java.util.List;

/**
保存一条增加语句或修改语句
 */
public final class TableOperation {
	
	/**
	 表的名称
	 */
	private String tableName;
	/**
	 * 语句中的参数值
	 */
	private List<Object> values = new ArrayList<Object>();
	/**
	 * 语句, 参数用 ? 占位
	 */
	private String sql;
	
	/**
	 * @param tableName 表名
	 * void
	 */
	public final void setTableName(final String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * @return String
	 */
	public final String getTableName() {
		return tableName;
	}
	
	/**
	 * @param values 值
	 * void
	 */
	public final void setValues(final List<Object> values) {
		this.values = values;
	}
	
	/**
	 * @return List<Object>
	 */
	public final List<Object> getValues() {
		return values;
	}

	public final void setSql(final String sql) {
		this.sql = sql;
	}

	public final String getSql() {
		return sql;
	}
}
