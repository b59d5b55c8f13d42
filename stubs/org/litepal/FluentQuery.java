// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served here): the query that
// LitePal.where(conditions...) starts.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, where(), LitePal.args(conditions), null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, where(), LitePal.args(conditions), "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private String where() {
        return conditions.length > 0 ? conditions[0] : null;
    }
}
