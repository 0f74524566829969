/*
 * Extends OrgServiceException with the four usual constructors, each forwarding its message and
 * cause unchanged to the superclass. Handlers can catch it specifically or as an
 * OrgServiceException.
 */
package net.garvolor.exception;

public class OrgRelationRetrieveException extends OrgServiceException {

	private static final long serialVersionUID = -2070050674378655367L;

	public OrgRelationRetrieveException() {
		super();
	}

	public OrgRelationRetrieveException(String message) {
		super(message);
	}

	public OrgRelationRetrieveException(String message, Throwable cause) {
		super(message, cause);
	}

	public OrgRelationRetrieveException(Throwable cause) {
		super(cause);
	}

}
