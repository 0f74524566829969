/*
 * Unchecked exception for organization service failures; all four constructors pass straight
 * through to RuntimeException, so callers need not declare it.
 */
package net.garvolor.exception;

/**
 * 组织服务异常
 */
public class OrgServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OrgServiceException() {
        super();
    }

    public OrgServiceException(String message) {
        super(message);
    }

    public OrgServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrgServiceException(Throwable cause) {
        super(cause);
    }
}
