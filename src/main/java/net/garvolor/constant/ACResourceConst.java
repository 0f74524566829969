package net.garvolor.constant;

/**
 * 资源相关常量
 */
public interface ACResourceConst {
}
