// Stand-in for the host's wizard API: a mistake in a form, whose message is shown to the user.
package org.eobjects.datacleaner.monitor.shared.model;

public class DCUserInputException extends Exception {

    private static final long serialVersionUID = 1L;

    public DCUserInputException(String message) {
        super(message);
    }
}
