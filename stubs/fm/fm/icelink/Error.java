// Stand-in for fm.icelink.Error of the real-time media SDK (not served by any registry): why a
// connection or transport failed (a code and the exception).
package fm.icelink;

public class Error {
    private final ErrorCode errorCode;
    private Exception exception;

    public Error(ErrorCode errorCode, Exception exception) {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception value) {
        exception = value;
    }

    public String getDescription() {
        return exception == null || exception.getMessage() == null ? String.valueOf(errorCode) : exception.getMessage();
    }

    @Override
    public String toString() {
        return errorCode + ": " + getDescription();
    }
}
