// Stand-in for the host's tenant context: the configuration of the tenant a wizard runs for.
package org.eobjects.datacleaner.monitor.configuration;

import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;

public class TenantContext {

    private final AnalyzerBeansConfiguration _configuration;

    public TenantContext(AnalyzerBeansConfiguration configuration) {
        _configuration = configuration;
    }

    public AnalyzerBeansConfiguration getConfiguration() {
        return _configuration;
    }
}
