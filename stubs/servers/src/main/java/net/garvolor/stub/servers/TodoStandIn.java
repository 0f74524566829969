package net.garvolor.stub.servers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.weibo.api.motan.config.ProtocolConfig;
import com.weibo.api.motan.config.RegistryConfig;
import com.weibo.api.motan.config.ServiceConfig;

import net.garvolor.model.todo.TodoTask;
import net.garvolor.rpc.todo.RPCTodoTaskManager;

/**
 * Stands in for the remote todo program: serves {@link RPCTodoTaskManager} over Motan (direct, no registry) on
 * 127.0.0.1:18003 (the program's {@code rpc.motan.referer.directUrl.y9Todo}); keeps the todo tasks it receives in
 * memory, per tenant, until the JVM stops.
 */
final class TodoStandIn implements RPCTodoTaskManager {

    static final int PORT = 18003;

    private final Map<String, List<TodoTask>> tasksByTenant = new ConcurrentHashMap<>();

    private TodoStandIn() {
    }

    static StandInServers.Stoppable start() {
        ProtocolConfig protocol = new ProtocolConfig();
        protocol.setId("motan");
        protocol.setName("motan");
        RegistryConfig registry = new RegistryConfig();
        registry.setRegProtocol("local");
        ServiceConfig<RPCTodoTaskManager> service = new ServiceConfig<>();
        service.setInterface(RPCTodoTaskManager.class);
        service.setRef(new TodoStandIn());
        service.setProtocol(protocol);
        service.setRegistry(registry);
        service.setHost(StandInServers.HOST);
        service.setExport("motan:" + PORT);
        service.export();
        return service::unexport;
    }

    @Override
    public boolean saveTodoTask(String tenantId, TodoTask todoTask) {
        List<TodoTask> tasks = tasksByTenant.computeIfAbsent(tenantId, t -> new ArrayList<>());
        synchronized (tasks) {
            tasks.removeIf(t -> t.getId() != null && t.getId().equals(todoTask.getId()));
            tasks.add(todoTask);
            StandInServers.log("todo: saved task " + todoTask.getTaskId() + " for " + todoTask.getReceiverId()
                + " (tenant " + tenantId + ": " + tasks.size() + " todo tasks)");
        }
        return true;
    }

    @Override
    public boolean deleteTodoTaskByTaskIdAndReceiverId(String tenantId, String taskId, String receiverId,
        boolean isDeleted) {
        List<TodoTask> tasks = tasksByTenant.computeIfAbsent(tenantId, t -> new ArrayList<>());
        synchronized (tasks) {
            boolean removed =
                tasks.removeIf(t -> taskId.equals(t.getTaskId()) && receiverId.equals(t.getReceiverId()));
            StandInServers.log("todo: " + (removed ? "deleted" : "no") + " task " + taskId + " for " + receiverId
                + " (tenant " + tenantId + ": " + tasks.size() + " todo tasks)");
            return removed;
        }
    }
}
