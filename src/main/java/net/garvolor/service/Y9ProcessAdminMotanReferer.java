/*
 * Spring bean "y9ProcessAdminMotanReferer" that holds Motan RPC client proxies for seventeen
 * process-administration manager interfaces and hands each one out through a getter. Motan's
 * annotation support fills the package-private fields after the constructor has run. Callers
 * therefore fetch this bean from Spring and call a getter, rather than building proxies
 * themselves. Every referer takes its settings from the shared basic referer config bean. Only the
 * first five also read a direct URL property.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.processAdmin.DoingManager;
import net.garvolor.rpc.processAdmin.DoneManager;
import net.garvolor.rpc.processAdmin.HistoricActivityManager;
import net.garvolor.rpc.processAdmin.HistoricProcessManager;
import net.garvolor.rpc.processAdmin.HistoricTaskManager;
import net.garvolor.rpc.processAdmin.HistoricVariableManager;
import net.garvolor.rpc.processAdmin.IdentityManager;
import net.garvolor.rpc.processAdmin.MonitorManager;
import net.garvolor.rpc.processAdmin.ProcessDataCopyManager;
import net.garvolor.rpc.processAdmin.ProcessDefinitionManager;
import net.garvolor.rpc.processAdmin.ProcessTodoManager;
import net.garvolor.rpc.processAdmin.RepositoryManager;
import net.garvolor.rpc.processAdmin.RuntimeManager;
import net.garvolor.rpc.processAdmin.SpecialOperationManager;
import net.garvolor.rpc.processAdmin.TaskManager;
import net.garvolor.rpc.processAdmin.VariableManager;
import net.garvolor.rpc.processAdmin.WorkflowManager;

import org.springframework.stereotype.Service;

@Service("y9ProcessAdminMotanReferer")
public class Y9ProcessAdminMotanReferer {

	/**
	 * The first five referers (historic activity, process, task and variable, plus identity) read
	 * their direct URL from rpc.motan.referer.directUrl.y9ProcessAdmin. The trailing colon gives
	 * the placeholder an empty default, so Spring resolves it instead of failing when the property
	 * is not set.
	 */
	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ProcessAdmin:}")
	HistoricActivityManager historicActivityManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ProcessAdmin:}")
	HistoricProcessManager historicProcessManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ProcessAdmin:}")
	HistoricTaskManager historicTaskManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ProcessAdmin:}")
	HistoricVariableManager historicVariableManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ProcessAdmin:}")
	IdentityManager identityManager;

	/**
	 * From here on, the referers name only the basic referer config. Setting the y9ProcessAdmin
	 * direct URL property has no effect on these twelve managers.
	 */
	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	RepositoryManager repositoryManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	RuntimeManager runtimeManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	TaskManager taskManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	VariableManager variableManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	ProcessDefinitionManager processDefinitionManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	ProcessTodoManager processTodoManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	DoingManager doingManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	DoneManager doneManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	SpecialOperationManager specialOperationManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	WorkflowManager workflowManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	MonitorManager monitorManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	ProcessDataCopyManager processDataCopyManager;

	/**
	 * Prints a creation line to standard output when Spring instantiates the bean. At that point
	 * none of the referer fields has been injected yet.
	 */
	public Y9ProcessAdminMotanReferer() {
		super();
		System.out.println("create net.garvolor.service.Y9ProcessAdminMotanReferer...");
	}

	/**
	 * Each getter returns the injected proxy as it is, with no wrapping or caching. A call made
	 * before Motan's injection has finished returns null, and each method called on the returned
	 * object goes over RPC.
	 */
	public HistoricActivityManager getHistoricActivityManager() {
		return historicActivityManager;
	}

	public HistoricProcessManager getHistoricProcessManager() {
		return historicProcessManager;
	}

	public HistoricTaskManager getHistoricTaskManager() {
		return historicTaskManager;
	}

	public HistoricVariableManager getHistoricVariableManager() {
		return historicVariableManager;
	}

	public IdentityManager getIdentityManager() {
		return identityManager;
	}

	public RepositoryManager getRepositoryManager() {
		return repositoryManager;
	}

	public RuntimeManager getRuntimeManager() {
		return runtimeManager;
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}

	public VariableManager getVariableManager() {
		return variableManager;
	}

	public ProcessDefinitionManager getProcessDefinitionManager() {
		return processDefinitionManager;
	}

	public ProcessTodoManager getProcessTodoManager() {
		return processTodoManager;
	}

	public DoingManager getDoingManager() {
		return doingManager;
	}

	public DoneManager getDoneManager() {
		return doneManager;
	}

	public SpecialOperationManager getSpecialOperationManager() {
		return specialOperationManager;
	}

	public WorkflowManager getWorkflowManager() {
		return workflowManager;
	}

	public MonitorManager getMonitorManager() {
		return monitorManager;
	}

	/**
	 * Like the other accessors, this one has no matching setter, so the field is filled by the
	 * annotation processing and not through this class's public API.
	 */
	public ProcessDataCopyManager getProcessDataCopyManager() {
		return processDataCopyManager;
	}

}
