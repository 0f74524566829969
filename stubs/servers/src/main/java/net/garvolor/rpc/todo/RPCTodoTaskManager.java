package net.garvolor.rpc.todo;

import net.garvolor.model.todo.TodoTask;

/**
 * Copy, for the stand-in todo program, of the program's Motan RPC interface of the todo program (the same name on
 * both sides, as Motan requires); served by {@link net.garvolor.stub.servers.TodoStandIn}
 */
public interface RPCTodoTaskManager {

    /** Saves a todo task for the tenant; true when saved. */
    boolean saveTodoTask(String tenantId, TodoTask todoTask);

    /** Deletes the receiver's todo tasks of the task; true when one was deleted. */
    boolean deleteTodoTaskByTaskIdAndReceiverId(String tenantId, String taskId, String receiverId, boolean isDeleted);
}
