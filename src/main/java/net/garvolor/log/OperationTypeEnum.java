package net.garvolor.log;

/** Kinds of operation a log record names. */
public enum OperationTypeEnum {
    /**
     * BROWSE is the default operationType of RiseLog.
     */
    ADD, DELETE, MODIFY, BROWSE, LOGIN, LOGOUT, CHECK, SEND, OTHER
}
