// Stand-in for the host's analyzer API: a job being built over a datastore's columns.
package org.eobjects.analyzer.job.builder;

import java.util.ArrayList;
import java.util.List;

import org.eobjects.analyzer.beans.api.Analyzer;
import org.eobjects.analyzer.beans.api.Transformer;
import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;
import org.eobjects.analyzer.connection.Datastore;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.metamodel.schema.Column;

public class AnalysisJobBuilder {

    private final List<InputColumn<?>> _sourceColumns = new ArrayList<>();
    private final List<TransformerJobBuilder<?>> _transformerJobBuilders = new ArrayList<>();
    private final List<AnalyzerJobBuilder<?>> _analyzerJobBuilders = new ArrayList<>();
    private Datastore _datastore;

    /** The stand-in's components need nothing from the configuration. */
    public AnalysisJobBuilder(AnalyzerBeansConfiguration configuration) {
    }

    public Datastore getDatastore() {
        return _datastore;
    }

    public void setDatastore(Datastore datastore) {
        _datastore = datastore;
    }

    /**
     * Every source column is typed String here whatever its physical type, where the host's
     * builder takes the data type from the column.
     */
    public void addSourceColumn(Column column) {
        if (getSourceColumnByName(column.getName()) == null) {
            _sourceColumns.add(new InputColumn<>(column.getName(), String.class, column));
        }
    }

    public InputColumn<?> getSourceColumnByName(String name) {
        for (InputColumn<?> column : _sourceColumns) {
            if (column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }

    public List<InputColumn<?>> getSourceColumns() {
        return _sourceColumns;
    }

    public <T extends Transformer> TransformerJobBuilder<T> addTransformer(Class<T> transformerClass) {
        final TransformerJobBuilder<T> builder = new TransformerJobBuilder<>(transformerClass);
        _transformerJobBuilders.add(builder);
        return builder;
    }

    public List<TransformerJobBuilder<?>> getTransformerJobBuilders() {
        return _transformerJobBuilders;
    }

    public <A extends Analyzer<?>> AnalyzerJobBuilder<A> addAnalyzer(Class<A> analyzerClass) {
        final AnalyzerJobBuilder<A> builder = new AnalyzerJobBuilder<>(analyzerClass);
        _analyzerJobBuilders.add(builder);
        return builder;
    }

    public List<AnalyzerJobBuilder<?>> getAnalyzerJobBuilders() {
        return _analyzerJobBuilders;
    }

    /** Source and output columns whose data type is the given type or a subtype of it. */
    public List<InputColumn<?>> getAvailableInputColumns(Class<?> dataType) {
        final List<InputColumn<?>> columns = new ArrayList<>(_sourceColumns);
        for (TransformerJobBuilder<?> transformerJobBuilder : _transformerJobBuilders) {
            columns.addAll(transformerJobBuilder.getOutputColumns());
        }
        columns.removeIf(column -> !dataType.isAssignableFrom(column.getDataType()));
        return columns;
    }
}
