/*
 * Represents a user group as an organization node using only ORGBase's columns.
 */
package net.garvolor.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户组
 */
@Entity
@Table(name = "RC8_ORG_GROUP")
public class ORGGroup extends ORGBase {

    private static final long serialVersionUID = 1L;
}
