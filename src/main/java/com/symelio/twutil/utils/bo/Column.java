/*
 * Holds the description of one database table column: the owning table, the name, the type name
 * with its java.sql.Types code, the length, and the not-null and primary-key flags. Getters and
 * setters only copy values, with no checks or conversion. Until they are set, length and typeint
 * are 0 and both flags are false.
 */
package com.symelio.twutil.utils.bo;

/**
 * 数据库表字段信息
 */
public class Column {
	private String tablename;//表名
	private String name;//字段名
	private String type;//字段类型名
	private long length;//字段长度
	private boolean NU;//是否非空（NOT NULL）
	private boolean PK;//是否主键
	private int typeint;//字段类型，java.sql.Types 的值

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getLength() {
		return length;
	}

	/**
	 * Takes an int, an Integer or a Long.
	 */
	public void setLength(long length) {
		// Unboxing a null Integer or Long argument throws NullPointerException before this
		// assignment runs.
		this.length = length;
	}

	public boolean isNU() {
		return NU;
	}

	public void setNU(boolean NU) {
		this.NU = NU;
	}

	public boolean isPK() {
		return PK;
	}

	public void setPK(boolean PK) {
		this.PK = PK;
	}

	public int getTypeint() {
		return typeint;
	}

	public void setTypeint(int typeint) {
		this.typeint = typeint;
	}
}
