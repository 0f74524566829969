package net.garvolor.controller.dto;

/**
 * 响应信息DTO
 */
public class ResponseDTO {

    /**
     * 常量：成功
     */
    public static final String SUCCESS = "success";
    /**
     * 常量：返回信息
     */
    public static final String MSG = "msg";
}
