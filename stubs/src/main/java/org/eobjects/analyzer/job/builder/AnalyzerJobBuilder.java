// Stand-in for the host's analyzer API: an analyzer of a job being built.
package org.eobjects.analyzer.job.builder;

import org.eobjects.analyzer.beans.api.Analyzer;

public class AnalyzerJobBuilder<A extends Analyzer<?>> extends ComponentJobBuilder<A> {

    private String _name;

    public AnalyzerJobBuilder(Class<A> analyzerClass) {
        super(analyzerClass);
        _name = analyzerClass.getSimpleName();
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }
}
