// Stand-in for the host's value distribution analyzer: counts each value of its column.
package org.eobjects.analyzer.beans.valuedist;

import java.util.Map;
import java.util.TreeMap;

import org.eobjects.analyzer.beans.api.Analyzer;
import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

public class ValueDistributionAnalyzer implements Analyzer<Map<String, Integer>> {

    @Configured("Column")
    InputColumn<?> column;

    private final Map<String, Integer> _counts = new TreeMap<>();

    @Override
    public void run(InputRow inputRow) {
        _counts.merge(String.valueOf(inputRow.getValue(column)), 1, Integer::sum);
    }

    @Override
    public Map<String, Integer> getResult() {
        // A null value is counted under "null"; the host's analyzer returns a result object, not a
        // map.
        return _counts;
    }
}
