package net.garvolor.util.cms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

/** Sorting and paging of lists already read. */
public class CmsPageUtil {

    /** One page (1-based; null or below 1 means 1; size null or below 1 means 10) of the list. */
    public static <T> Page<T> page(List<T> list, Integer pageNo, Integer pageSize) {
        int p = pageNo == null || pageNo < 1 ? 1 : pageNo;
        int s = pageSize == null || pageSize < 1 ? 10 : pageSize;
        // A page past the end gives an empty slice but keeps the full total. For example, 25
        // items, page 4, size 10: from = min(30, 25) = 25 and to = 25.
        int from = Math.min((p - 1) * s, list.size());
        int to = Math.min(from + s, list.size());
        // The slice is copied, so the page does not share the caller's list.
        return new PageImpl<>(new ArrayList<>(list.subList(from, to)), PageRequest.of(p - 1, s), list.size());
    }

    /** Sorts the list by the named property ("desc" order reverses), leaving it as it is when no property is named. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> sort(List<T> list, String property, String order) {
        if (property == null || property.trim().isEmpty()) {
            // The caller's list itself is returned here, not a copy.
            return list;
        }
        Comparator<T> c = (a, b) -> {
            Object x = read(a, property);
            Object y = read(b, property);
            if (x == null && y == null) {
                return 0;
            }
            // Nulls sort first in ascending order and last with desc.
            if (x == null) {
                return -1;
            }
            if (y == null) {
                return 1;
            }
            if (x instanceof Comparable) {
                return ((Comparable) x).compareTo(y);
            }
            // Values that are not Comparable are compared by their string form.
            return String.valueOf(x).compareTo(String.valueOf(y));
        };
        // Sorting a copy leaves the caller's list in its order.
        List<T> copy = new ArrayList<>(list);
        copy.sort("desc".equalsIgnoreCase(order) ? Collections.reverseOrder(c) : c);
        return copy;
    }

    private static Object read(Object bean, String property) {
        try {
            return new BeanWrapperImpl(bean).getPropertyValue(property);
        } catch (RuntimeException e) {
            // A property that cannot be read counts as null, so such beans sort with the nulls.
            return null;
        }
    }
}
