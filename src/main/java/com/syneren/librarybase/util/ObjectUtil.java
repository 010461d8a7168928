/*
 * Shared checks for null or empty values of any type.
 */
package com.syneren.librarybase.util;

import java.util.Collection;
import java.util.Map;

public class ObjectUtil {
    private static final ObjectUtil INSTANCE = new ObjectUtil();

    public static ObjectUtil getInstance() {
        return INSTANCE;
    }

    /**
     * && binds tighter than ||, so each type test pairs with its own emptiness test. For example,
     * null, "" and an empty list or map give true, while " ", 0 and an empty array give false.
     */
    public boolean isEmpty(Object o) {
        return o == null || o instanceof CharSequence && ((CharSequence) o).length() == 0
                || o instanceof Collection && ((Collection<?>) o).isEmpty()
                || o instanceof Map && ((Map<?, ?>) o).isEmpty();
    }

    /**
     * null becomes "", and anything else becomes its toString(), so 5 gives "5".
     */
    public String nullToEmpty(Object o) {
        return o == null ? "" : o.toString();
    }
}
