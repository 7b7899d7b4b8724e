// Stand-in for the host's analyzer API: a component that consumes every row and gives a result.
package org.eobjects.analyzer.beans.api;

import org.eobjects.analyzer.data.InputRow;

public interface Analyzer<R> {

    void run(InputRow inputRow);

    R getResult();
}
