// Stand-in for LitePal's FluentQuery (LitePal is not served by any registry).
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String order;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String order) {
        this.order = order;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, conditions, order);
    }

    /**
     * This stub reads every matching row and keeps the first, while LitePal's findFirst limits the
     * query to one row.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
