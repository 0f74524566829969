package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.todo.RPCTodoTaskManager;

import org.springframework.stereotype.Service;

@Service("y9TodoMotanReferer")
public class Y9TodoMotanReferer {

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Todo:}")
	RPCTodoTaskManager rpcTodoTaskManager;

	public Y9TodoMotanReferer() {
		super();
		System.out.println("create net.garvolor.service.Y9TodoMotanReferer...");
	}

	/**
	 * Returns the injected proxy unchanged, which is null until Motan's injection has run.
	 */
	public RPCTodoTaskManager getRPCTodoTaskManager() {
		return rpcTodoTaskManager;
	}

}
