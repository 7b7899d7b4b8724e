// Stand-in for the host's analyzer API: a component that adds output columns to each row.
package org.eobjects.analyzer.beans.api;

import java.util.List;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

public interface Transformer {

    List<InputColumn<?>> getOutputColumns();

    /** One value per output column, in the same order. */
    Object[] transform(InputRow inputRow);
}
