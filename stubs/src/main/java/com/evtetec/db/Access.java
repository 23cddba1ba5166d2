/*
 * Stand-in for the framework's Access: plain JDBC over the application's one DataSource (the
 * identifier only names it; see DBConfigInfoHelper). Result map keys are lower-cased column labels,
 * values Strings; statements run in the map's order, all in one transaction per call (joining a
 * running Spring transaction). A parameter value of null runs the statement once without
 * parameters, a list of lists once per inner list (row), a flat list once; an empty list not at all.
 */
package com.evtetec.db;

import com.evtetec.core.common.service.SpringContextHolder;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.transaction.support.TransactionTemplate;

public class Access {

    private static volatile JdbcTemplate jdbc;
    private static volatile TransactionTemplate tx;

    /** A new id: 32 hex characters. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void executeUpdate(Map<String, ? extends List<?>> sqlToParams, String identifier) {
        executeMultiUpdate(sqlToParams);
    }

    public static void executeMultiUpdate(Map<String, ? extends List<?>> sqlToRows, String identifier) {
        executeMultiUpdate(sqlToRows);
    }

    public static void executeMultiUpdate(Map<String, ? extends List<?>> sqlToRows) {
        inTransaction(t -> {
            for (Map.Entry<String, ? extends List<?>> e : sqlToRows.entrySet()) {
                List<Object[]> rows = rows(e.getValue());
                if (!rows.isEmpty()) {
                    t.batchUpdate(e.getKey(), rows);
                }
            }
            return null;
        });
    }

    public static List<Map<String, String>> getMultiMap(String sql, List<?> params, String identifier) {
        return inTransaction(t -> t.query(sql, Access::mapRow, args(params)));
    }

    /** The first row, or null when there is none. */
    public static Map<String, String> getSingleMap(String sql, List<?> params, String identifier) {
        return first(getMultiMap(sql, params, identifier));
    }

    public static List<List<String>> getMultiList(String sql, List<?> params) {
        return getMultiList(sql, params, null);
    }

    public static List<List<String>> getMultiList(String sql, List<?> params, String identifier) {
        return inTransaction(t -> t.query(sql, (rs, n) -> {
            List<String> row = new ArrayList<>();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                row.add(rs.getString(i));
            }
            return row;
        }, args(params)));
    }

    /** The number of rows the query returns. */
    public static int getRsCount(String sql, List<?> params, String identifier) {
        return inTransaction(t -> t.query(sql, rs -> {
            int count = 0;
            while (rs.next()) {
                count++;
            }
            return count;
        }, args(params)));
    }

    /** One bean per row; UPPER_SNAKE columns fill the lowerCamel properties, others are ignored. */
    public static <T> List<T> getMultiObject(String sql, List<?> params, Class<T> type, String identifier) {
        BeanPropertyRowMapper<T> mapper = new BeanPropertyRowMapper<>(type);
        mapper.setPrimitivesDefaultedForNullValue(true);
        return inTransaction(t -> t.query(sql, mapper, args(params)));
    }

    /** The first row as a bean, or null when there is none. */
    public static <T> T getSingleObject(String sql, List<?> params, Class<T> type, String identifier) {
        return first(getMultiObject(sql, params, type, identifier));
    }

    private static Map<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            row.put(JdbcUtils.lookupColumnName(md, i).toLowerCase(), rs.getString(i));
        }
        return row;
    }

    private static List<Object[]> rows(List<?> value) {
        if (value == null) {
            return Collections.singletonList(new Object[0]);
        }
        if (value.isEmpty() || !value.stream().allMatch(v -> v instanceof List)) {
            return value.isEmpty() ? Collections.emptyList() : Collections.singletonList(value.toArray());
        }
        List<Object[]> rows = new ArrayList<>();
        value.forEach(v -> rows.add(((List<?>) v).toArray()));
        return rows;
    }

    private static Object[] args(List<?> params) {
        return params == null ? new Object[0] : params.toArray();
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static <T> T inTransaction(Function<JdbcTemplate, T> work) {
        if (jdbc == null) {
            DataSource dataSource = SpringContextHolder.getBean(DataSource.class);
            tx = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
            jdbc = new JdbcTemplate(dataSource);
        }
        return tx.execute(status -> work.apply(jdbc));
    }
}
