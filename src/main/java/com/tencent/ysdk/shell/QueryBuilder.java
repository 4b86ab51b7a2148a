package com.tencent.ysdk.shell;

/**
 * The parts of a query for DatabaseHelper.query. The where clause is set as selection or where,
 * its arguments as selectionArgs or args.
 */
public class QueryBuilder {
    String table;
    String selection;
    String[] selectionArgs;
    String orderBy;
    String limit;

    public void setTable(String table) {
        this.table = table;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setWhere(String where) {
        setSelection(where);
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public void setArgs(String[] args) {
        setSelectionArgs(args);
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
