// Stand-in for the host's metamodel API: anything with a name.
package org.eobjects.metamodel.util;

public interface HasName {

    String getName();
}
