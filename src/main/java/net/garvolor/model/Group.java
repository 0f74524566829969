/*
 * A group node that adds no fields and takes everything from OrgUnit.
 */
package net.garvolor.model;

/**
 * 用户组
 */
public class Group extends OrgUnit {

    private static final long serialVersionUID = 1L;
}
