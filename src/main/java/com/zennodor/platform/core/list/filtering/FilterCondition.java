/*
 * Describes one list filter as a column name, a relation such as the constants below, and a value.
 * Equality and the hash code both come from joining name, relation and value, with null parts
 * treated as empty, which lets Query detect a repeated filter.
 */
package com.zennodor.platform.core.list.filtering;

/**
 * 列表数据过滤条件封装
 */
public final class FilterCondition {
    public static final String EQUAL = "==";
    public static final String LIKE = "like";
    public static final String BETWEEN = "between";
    public static final String IN = "in";
    private String name;

    public String getName() {
        return name;
    }

    private String value;
    private String relation;

    public FilterCondition(String name, String value, String relation) {
        this.name = name;
        this.value = value;
        this.relation = relation;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object another) {
        FilterCondition anotherFilter = (FilterCondition) another;
        return anotherFilter != null && toString().equals(anotherFilter.toString());
    }

    @Override
    public String toString() {
        // Example: name "age", relation "==" and value "18" give "age==18".
        return "" + //
                (name != null ? name : "") + //
                (relation != null ? relation : "") + //
                (value != null ? value : "") //
                ;
    }
}
