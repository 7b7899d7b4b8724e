// Stand-in for the host's job runner: feeds the source table's rows through the transformers, then the analyzers.
package org.eobjects.analyzer.job.runner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.connection.UpdateableDatastoreConnection;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.AnalyzerJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;

/**
 * The host's AnalysisRunner is an interface whose run takes a built AnalysisJob and returns a
 * result future. This stub runs a job builder's components on the calling thread and returns a
 * map.
 */
public class AnalysisRunner {

    /** Runs the job and returns each analyzer's result by the analyzer's name. */
    public static Map<String, Object> run(AnalysisJobBuilder job) {
        job.getTransformerJobBuilders().forEach(builder -> builder.isConfigured(true));
        job.getAnalyzerJobBuilders().forEach(builder -> builder.isConfigured(true));

        List<Map<String, Object>> rows = List.of();
        if (!job.getSourceColumns().isEmpty()) {
            final UpdateableDatastoreConnection connection = job.getDatastore().openConnection();
            try {
                rows = connection.getDataContext().getRows(job.getSourceColumns().get(0).getPhysicalColumn().getTable());
            } finally {
                connection.close();
            }
        }

        for (Map<String, Object> values : rows) {
            final InputRow row = new InputRow(values);
            for (TransformerJobBuilder<?> transformer : job.getTransformerJobBuilders()) {
                final List<InputColumn<?>> outputColumns = transformer.getOutputColumns();
                final Object[] outputValues = transformer.getComponent().transform(row);
                for (int i = 0; i < outputColumns.size(); i++) {
                    values.put(outputColumns.get(i).getName(), outputValues[i]);
                }
            }
            for (AnalyzerJobBuilder<?> analyzer : job.getAnalyzerJobBuilders()) {
                analyzer.getComponent().run(row);
            }
        }

        final Map<String, Object> results = new LinkedHashMap<>();
        for (AnalyzerJobBuilder<?> analyzer : job.getAnalyzerJobBuilders()) {
            results.put(analyzer.getName(), analyzer.getComponent().getResult());
        }
        return results;
    }
}
