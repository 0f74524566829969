package net.garvolor.constant;

/**
 * 角色节点相关常量
 */
public interface ACRoleNodeConst {
}
