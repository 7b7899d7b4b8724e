// Stand-in for the host's job name page: the user names the job, a proposed name filled in.
package org.eobjects.datacleaner.monitor.server.wizard;

import java.util.List;
import java.util.Map;

import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.common.AbstractFreemarkerWizardPage;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;

public abstract class JobNameWizardPage extends AbstractFreemarkerWizardPage {

    private final int _pageIndex;
    private final String _proposedName;

    public JobNameWizardPage(JobWizardContext context, int pageIndex, String proposedName) {
        _pageIndex = pageIndex;
        _proposedName = proposedName;
    }

    @Override
    public Integer getPageIndex() {
        return _pageIndex;
    }

    @Override
    public WizardPageController nextPageController(Map<String, List<String>> formParameters) {
        return nextPageController(formParameters.get("name").get(0));
    }

    protected abstract WizardPageController nextPageController(String name);

    @Override
    protected String getTemplateFilename() {
        return "JobNameWizardPage.html";
    }

    @Override
    protected Map<String, Object> getFormModel() {
        return Map.of("name", _proposedName);
    }

    @Override
    protected Class<?> getTemplateFriendlyClass() {
        return JobNameWizardPage.class;
    }
}
