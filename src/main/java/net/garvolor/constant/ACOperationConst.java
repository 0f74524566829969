package net.garvolor.constant;

/**
 * 操作相关常量
 */
public interface ACOperationConst {
}
