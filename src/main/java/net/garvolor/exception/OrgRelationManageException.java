/*
 * Extends OrgServiceException with the four usual constructors, each passing its message and cause
 * straight to the superclass. It can be caught on its own or as an OrgServiceException.
 */
package net.garvolor.exception;

public class OrgRelationManageException extends OrgServiceException {

	private static final long serialVersionUID = 8241111796216067711L;

	public OrgRelationManageException() {
		super();
	}

	public OrgRelationManageException(String message) {
		super(message);
	}

	public OrgRelationManageException(String message, Throwable cause) {
		super(message, cause);
	}

	public OrgRelationManageException(Throwable cause) {
		super(cause);
	}

}
