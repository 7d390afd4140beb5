/*
 * Reports whether a list is null or holds no elements.
 */
package app.util;

import java.util.List;

public class ListUtil {

    public static boolean isNullOrEmpty(List list){
        return list == null || list.isEmpty();
    }
}
