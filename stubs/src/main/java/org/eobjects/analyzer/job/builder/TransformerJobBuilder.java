// Stand-in for the host's analyzer API: a transformer of a job being built.
package org.eobjects.analyzer.job.builder;

import java.util.List;

import org.eobjects.analyzer.beans.api.Transformer;
import org.eobjects.analyzer.data.InputColumn;

public class TransformerJobBuilder<T extends Transformer> extends ComponentJobBuilder<T> {

    public TransformerJobBuilder(Class<T> transformerClass) {
        super(transformerClass);
    }

    public List<InputColumn<?>> getOutputColumns() {
        return getComponent().getOutputColumns();
    }
}
