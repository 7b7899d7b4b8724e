// Stand-in for the host's metamodel API: maps named things to their names.
package org.eobjects.metamodel.util;

import java.util.function.Function;

public class HasNameMapper implements Function<HasName, String> {

    @Override
    public String apply(HasName hasName) {
        return hasName.getName();
    }
}
