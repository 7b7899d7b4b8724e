// Stand-in for the host's wizard API: one page of a wizard.
package org.eobjects.datacleaner.monitor.wizard;

import java.util.List;
import java.util.Map;

import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;

public interface WizardPageController {

    Integer getPageIndex();

    String getFormInnerHtml();

    /** Takes the posted form; returns the next page, or null when the wizard is done. */
    WizardPageController nextPageController(Map<String, List<String>> formParameters) throws DCUserInputException;
}
