/*
 * Holds the outcome of a failed operation: the exception and a retry flag. The two static helpers
 * read an exception message of the form "code::message" and split it into an integer code and a
 * text. ClientResponseArgs reuses these helpers as well.
 */
package fm.websync;

import fm.IntegerHolder;
import fm.ParseAssistant;
import fm.Splitter;
import fm.StringExtensions;

public abstract class BaseFailureArgs extends BaseOutputArgs {
    /**
     * For "401::Unauthorized" this returns 401. It returns -1 for a null exception, an empty
     * message, a message without "::", a non-numeric prefix, or any exception thrown while
     * parsing.
     */
    static int getErrorCode(Exception e) {
        int errorCode = -1;

        try {
            if (e != null && !StringExtensions.isNullOrEmpty(e.getMessage())) {
                if (StringExtensions.indexOf(e.getMessage(), "::") > -1) {
                    // Only the text before the first "::" is parsed as the code.
                    String intPart = Splitter.split(e.getMessage(), "::")[0];
                    IntegerHolder errorHolder = new IntegerHolder(-1);
                    boolean isDigit = ParseAssistant.tryParseIntegerValue(intPart, errorHolder);
                    errorCode = errorHolder.getValue();
                    if (!isDigit) {
                        // Discards whatever value the parse left in the holder when the prefix is
                        // not a valid integer.
                        errorCode = -1;
                    }
                } else {
                    return -1;
                }
            }
        } catch (Exception ignored) {
        }

        return errorCode;
    }

    /**
     * For "401::Unauthorized" this returns "Unauthorized". A message without "::" is returned
     * whole, and a null exception or an empty message gives null. If the split throws, for example
     * because it yields no second segment, the exception is caught and null is returned.
     */
    static String getErrorMessage(Exception e) {
        String errorMessage = null;
        try {
            if (e != null && !StringExtensions.isNullOrEmpty(e.getMessage())) {
                if (StringExtensions.indexOf(e.getMessage(), "::") > -1) {
                    String[] errorArgs = Splitter.split(e.getMessage(), "::");
                    errorMessage = errorArgs[1];
                } else {
                    errorMessage = e.getMessage();
                }
            }
        } catch (Exception ignored) {
        }

        return errorMessage;
    }

    public int getErrorCode() {
        return getErrorCode(this.getException());
    }
    public String getErrorMessage() {
        return getErrorMessage(this.getException());
    }

    private Exception _exception;
    public Exception getException() {
        return this._exception;
    }

    private boolean _retry;
    public boolean getRetry() {
        return this._retry;
    }

    protected BaseFailureArgs() { }

    public void setException(Exception value) {
        this._exception = value;
    }

    public void setRetry(boolean value) {
        this._retry = value;
    }
}
