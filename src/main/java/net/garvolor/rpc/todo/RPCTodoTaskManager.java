package net.garvolor.rpc.todo;

import net.garvolor.model.todo.TodoTask;

/**
 * Motan RPC interface of the todo program (the members that this program calls); the stand-in servers program
 * serves it with a copy of this interface under the same name
 */
public interface RPCTodoTaskManager {

    /** Saves a todo task for the tenant; true when saved. */
    boolean saveTodoTask(String tenantId, TodoTask todoTask);

    /** Deletes the receiver's todo tasks of the task; true when one was deleted. */
    boolean deleteTodoTaskByTaskIdAndReceiverId(String tenantId, String taskId, String receiverId, boolean isDeleted);
}
