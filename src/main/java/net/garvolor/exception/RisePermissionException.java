package net.garvolor.exception;

/** Thrown when the current person lacks a role an @IsManager handler asks for. */
public class RisePermissionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so handlers need not declare it. The message is the only detail it carries.
     */
    public RisePermissionException(String message) {
        super(message);
    }
}
