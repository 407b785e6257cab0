package com.dralatix.core.database;

import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one SELECT and runs it on the event's database. The SQL is put together in execute(), so
 * joins and conditions may be added in any order: SELECT, FROM, JOINs, WHERE, GROUP BY, ORDER BY,
 * LIMIT. A bare "*" selects the FROM table's columns. Values given to setWhereClause are bound as
 * parameters.
 */
public class QPDatabaseQuery {

	public enum JOIN_TYPE {
		INNER_JOIN("INNER JOIN"), LEFT_OUTER_JOIN("LEFT OUTER JOIN");

		private final String sql;

		JOIN_TYPE(String sql) {
			this.sql = sql;
		}
	}

	private final QPDBContext dbContext;
	private final String dbName;
	private final List<String> select = new ArrayList<>();
	private boolean distinct;
	private String from;
	private final List<String> joins = new ArrayList<>();
	private final List<String> where = new ArrayList<>();
	private final List<String> whereArgs = new ArrayList<>();
	private final List<String> whereOr = new ArrayList<>();
	private final List<String> groupBy = new ArrayList<>();
	private final List<String> orderBy = new ArrayList<>();
	private String limit = "";

	public QPDatabaseQuery(QPDBContext dbContext, String dbName) {
		this.dbContext = dbContext;
		this.dbName = dbName;
	}

	public static String lowerFunction(String column) {
		return "lower(" + column + ")";
	}

	public static String upperFunction(String column) {
		return "upper(" + column + ")";
	}

	public static String createParameter(String table, String column, String value) {
		return table + "." + column + "='" + value.replace("'", "''") + "'";
	}

	public static String createParameter(String table, String column, String otherTable, String otherColumn) {
		return table + "." + column + "=" + otherTable + "." + otherColumn;
	}

	public QPDatabaseQuery setSelect(String... terms) {
		for (String term : terms) {
			for (String part : term.split(",")) {
				select.add(part.trim());
			}
		}
		return this;
	}

	public QPDatabaseQuery addDistinct() {
		distinct = true;
		return this;
	}

	public QPDatabaseQuery setFrom(String table) {
		from = table;
		return this;
	}

	/** JOIN table ON table.column = from.column */
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String column) {
		return setJoinClause(type, table, column, column);
	}

	/** JOIN table ON table.tableColumn = from.fromColumn */
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String tableColumn, String fromColumn) {
		return setJoinClause(type, table, tableColumn, from, fromColumn);
	}

	/** JOIN table ON table.tableColumn = otherTable.otherColumn */
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String tableColumn, String otherTable, String otherColumn) {
		return setJoinClause(type, table, createParameter(table, tableColumn, otherTable, otherColumn), true);
	}

	/** JOIN table ON on, the condition taken as it is */
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String on, boolean raw) {
		joins.add(type.sql + " " + table + " ON " + on);
		return this;
	}

	/** AND column = value; the column is used as given. */
	public QPDatabaseQuery setWhereClause(String column, String value) {
		where.add(column + " = ?");
		whereArgs.add(value);
		return this;
	}

	public QPDatabaseQuery setWhereClause(String table, String column, String value) {
		return setWhereClause(table + "." + column, value);
	}

	/** AND column LIKE '%text%', the text bound as a parameter. */
	public QPDatabaseQuery setWhereLike(String column, String text) {
		where.add(column + " LIKE ?");
		whereArgs.add("%" + text + "%");
		return this;
	}

	/** AND (condition) */
	public QPDatabaseQuery setWhere(String condition) {
		where.add("(" + condition + ")");
		return this;
	}

	/** Every condition of every call goes into one group, (c1 OR c2 ...), ANDed with the rest. */
	public QPDatabaseQuery setWhereOr(String... conditions) {
		for (String condition : conditions) {
			whereOr.add(condition);
		}
		return this;
	}

	public QPDatabaseQuery setOrderBy(String... terms) {
		for (String term : terms) {
			orderBy.add(term);
		}
		return this;
	}

	/** Orders by the term qualified with table; a function's column is qualified inside it. */
	public QPDatabaseQuery setOrderByWithOverride(String term, String table) {
		int open = term.indexOf('(');
		orderBy.add(open < 0 ? table + "." + term : term.substring(0, open + 1) + table + "." + term.substring(open + 1));
		return this;
	}

	public QPDatabaseQuery setGroupBy(String... columns) {
		for (String column : columns) {
			groupBy.add(column);
		}
		return this;
	}

	public QPDatabaseQuery setLimit(int offset, int limit) {
		this.limit = " LIMIT " + limit + " OFFSET " + offset;
		return this;
	}

	public String getSql() {
		List<String> columns = new ArrayList<>();
		for (String term : select) {
			columns.add(term.equals("*") ? from + ".*" : term);
		}
		StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ")
				.append(String.join(", ", columns)).append(" FROM ").append(from);
		for (String join : joins) {
			sql.append(' ').append(join);
		}
		List<String> conditions = new ArrayList<>(where);
		if (!whereOr.isEmpty()) {
			conditions.add("(" + String.join(" OR ", whereOr) + ")");
		}
		if (!conditions.isEmpty()) {
			sql.append(" WHERE ").append(String.join(" AND ", conditions));
		}
		if (!groupBy.isEmpty()) {
			sql.append(" GROUP BY ").append(String.join(", ", groupBy));
		}
		if (!orderBy.isEmpty()) {
			List<String> terms = new ArrayList<>();
			for (String term : orderBy) {
				// a function's bare column is the FROM table's: lower(title) -> lower(Events.title)
				terms.add(term.matches("\\w+\\(\\w+\\)") ? term.replace("(", "(" + from + ".") : term);
			}
			sql.append(" ORDER BY ").append(String.join(", ", terms));
		}
		return sql.append(limit).toString();
	}

	public Cursor execute() {
		return QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(dbContext, dbName)
				.rawQuery(getSql(), whereArgs.toArray(new String[0]));
	}
}
