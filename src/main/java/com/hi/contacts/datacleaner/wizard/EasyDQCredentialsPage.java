/*
 * Collects EasyDQ username and password on a form page and turns them into a ConnectionInformation
 * once both are non-empty. The session subclass supplies the next page through the abstract
 * overload, which receives that connection object. The page index is passed in, so its place in
 * the wizard is set by the caller.
 */
package com.hi.contacts.datacleaner.wizard;

import com.hi.contacts.security.ConnectionInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.util.StringUtils;
import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.common.AbstractFreemarkerWizardPage;

public abstract class EasyDQCredentialsPage extends AbstractFreemarkerWizardPage {

    private final int _pageIndex;

    public EasyDQCredentialsPage(int pageIndex) {
        _pageIndex = pageIndex;
    }

    @Override
    public Integer getPageIndex() {
        return _pageIndex;
    }

    @Override
    public WizardPageController nextPageController(Map<String, List<String>> formParameters)
            throws DCUserInputException {

        // Reads only the first value of each form field; a blank value in either field triggers
        // the input error below instead of a page change.
        final String username = formParameters.get("easydq_username").get(0);
        final String password = formParameters.get("easydq_password").get(0);
        if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(password)) {
            throw new DCUserInputException("Please provide a valid username and password");
        }
        // The password is handed over as a char array, and the fixed "DataCleaner" and true
        // arguments are the same for every user.
        final ConnectionInformation connectionInformation =
                ConnectionInformation.onDemand(username, password.toCharArray(), "DataCleaner", true);
        return nextPageController(connectionInformation);
    }

    /**
     * Called only after validation passes, so the argument always carries a non-empty username and
     * password.
     */
    protected abstract WizardPageController nextPageController(ConnectionInformation connectionInformation);

    @Override
    protected String getTemplateFilename() {
        return "EasyDQCredentialsPage.html";
    }

    @Override
    protected Map<String, Object> getFormModel() {
        // The template is rendered with no prefilled values, so the fields always start empty.
        return new HashMap<String, Object>();
    }

    @Override
    protected Class<?> getTemplateFriendlyClass() {
        return EasyDQCredentialsPage.class;
    }

}
