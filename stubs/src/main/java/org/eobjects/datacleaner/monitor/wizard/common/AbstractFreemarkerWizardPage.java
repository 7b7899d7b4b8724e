// Stand-in for the host's wizard API: a page whose form is a FreeMarker template beside its class.
package org.eobjects.datacleaner.monitor.wizard.common;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.eobjects.datacleaner.monitor.wizard.WizardPageController;

import freemarker.core.HTMLOutputFormat;
import freemarker.template.Configuration;
import freemarker.template.TemplateException;

public abstract class AbstractFreemarkerWizardPage implements WizardPageController {

    protected abstract String getTemplateFilename();

    protected abstract Map<String, Object> getFormModel();

    /** The template is loaded from this class's package. */
    protected Class<?> getTemplateFriendlyClass() {
        return getClass();
    }

    @Override
    public String getFormInnerHtml() {
        final Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setClassForTemplateLoading(getTemplateFriendlyClass(), "");
        configuration.setOutputFormat(HTMLOutputFormat.INSTANCE);
        final StringWriter writer = new StringWriter();
        try {
            configuration.getTemplate(getTemplateFilename()).process(getFormModel(), writer);
        } catch (IOException | TemplateException e) {
            throw new IllegalStateException("Cannot render " + getTemplateFilename(), e);
        }
        return writer.toString();
    }
}
