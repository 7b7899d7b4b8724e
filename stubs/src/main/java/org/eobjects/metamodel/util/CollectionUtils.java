// Stand-in for the host's metamodel API: collection helpers.
package org.eobjects.metamodel.util;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CollectionUtils {

    public static <E, O> List<O> map(Collection<? extends E> items, Function<? super E, O> mapper) {
        return items.stream().map(mapper).collect(Collectors.toList());
    }
}
