package net.garvolor.listener;

import java.net.URLEncoder;
import java.util.Date;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.event.EmailEvent;
import net.garvolor.model.todo.TodoTask;
import net.garvolor.rpc.sms.SmsHttpManager;
import net.garvolor.service.Y9TodoMotanReferer;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@ConditionalOnProperty(name = "y9.app.sms.sendToTodo", havingValue = "true")
@Component
public class EmailListener {
	Logger logger = LoggerFactory.getLogger(EmailListener.class);

	@Autowired
	private Y9ConfigurationProperties y9ConfigurationProperties;

	@Autowired
	private Y9TodoMotanReferer y9TodoMotanReferer;

	@Autowired
	private SmsHttpManager smsHttpManager;

	@EventListener
	@Async
	public void saveToTodoAfterSendEmail(EmailEvent event) {
		if (EmailEvent.Type.SEND.equals(event.getType())) {//发送邮件
			Y9ThreadLocalHolder.setTenantId(event.getTenantId());
			saveToTodo(event.getEmailReceiver());
			if (logger.isDebugEnabled()) {
				logger.debug("saveToTodoAfterSendEmail:{}", Y9JacksonUtil.writeValueAsString(event.getEmailReceiver()));
			}
		}
	}

	@EventListener
	@Async
	public void sendSmsAfterSendEmail(EmailEvent event) {
		if (EmailEvent.Type.SEND.equals(event.getType())) {//发送邮件
			Y9ThreadLocalHolder.setTenantId(event.getTenantId());
			Email email = event.getEmailReceiver().getEmail();
			// 发短信
			if (email.isSms()) {
				try {
					// The sender id comes from the email itself; the receive person must also be
					// present for its mobile.
					smsHttpManager.sendSmsHttp(Y9ThreadLocalHolder.getTenantId(),
							email.getPersonId(), event.getReceivePerson().getMobile(),
							email.getSmsContent(), Y9Context.getProperty("systemCNName"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (logger.isDebugEnabled()) {
					logger.debug("sendSmsAfterSendEmail:{}",
							Y9JacksonUtil.writeValueAsString(event.getEmailReceiver()));
				}
			}
		}
	}

	@EventListener
	@Async
	public void deleteTodoAfterReadEmail(EmailEvent event) {
		if (EmailEvent.Type.READ.equals(event.getType())) {//阅读邮件
			Y9ThreadLocalHolder.setTenantId(event.getTenantId());
			deleteTodo(event.getEmailReceiver());
			if (logger.isDebugEnabled()) {
				logger.debug("deleteTodoAfterReadEmail:{}", Y9JacksonUtil.writeValueAsString(event.getEmailReceiver()));
			}
		}
	}

	@EventListener
	@Async
	public void deleteTodoAfterDeleteEmail(EmailEvent event) {
		if (EmailEvent.Type.DELETE.equals(event.getType())) {//删除邮件
			Y9ThreadLocalHolder.setTenantId(event.getTenantId());
			deleteTodo(event.getEmailReceiver());
			if (logger.isDebugEnabled()) {
				logger.debug("deleteTodoAfterDeleteEmail:{}",
						Y9JacksonUtil.writeValueAsString(event.getEmailReceiver()));
			}
		}
	}

	private void saveToTodo(EmailReceiver emailReceiver) {
		if (emailReceiver != null) {
			try {
				Email email = emailReceiver.getEmail();
				String tenantId = Y9ThreadLocalHolder.getTenantId();
				String smsBaseURL = y9ConfigurationProperties.getCommon().getSmsBaseURL();
				String emailDetailUrl = "/sms/email/detailPage?emailId=" + email.getId() + "&emailReceiverId="
						+ emailReceiver.getId() + "&folder=" + emailReceiver.getFolder();
				String url = smsBaseURL + "/emailIndex?url=" + URLEncoder.encode(emailDetailUrl, "UTF-8");

				TodoTask todoTask = new TodoTask();
				todoTask.setId(emailReceiver.getId());
				todoTask.setTenantId(tenantId);
				todoTask.setTitle(email.getSubject());
				todoTask.setTaskId(email.getId());
				todoTask.setSystemName(Y9Context.getSystemName());
				todoTask.setSystemCNName(Y9Context.getProperty("systemCNName"));
				todoTask.setAppName(Y9Context.getSystemName());
				todoTask.setAppCNName(Y9Context.getProperty("systemCNName"));
				todoTask.setUrl(url);
				todoTask.setSenderId(email.getPersonId());
				todoTask.setSenderName(email.getPersonName());
				todoTask.setSenderDepartmentId(email.getDepartmentId());
				todoTask.setSenderDepartmentName(email.getDepartmentName());
				todoTask.setSendTime(new Date());
				todoTask.setReceiverId(emailReceiver.getPersonId());
				todoTask.setReceiverName(emailReceiver.getPersonName());
				todoTask.setReceiverDepartmentId(emailReceiver.getDepartmentId());
				todoTask.setReceiverDepartmentName(emailReceiver.getDepartmentName());
				todoTask.setIsNewTodo("1");

				y9TodoMotanReferer.getRPCTodoTaskManager().saveTodoTask(Y9ThreadLocalHolder.getTenantId(), todoTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks the task up by email id and receiver person id, the same pair that saveToTodo stores
	 * as taskId and receiverId. Any exception, including a null receiver, is caught and printed.
	 */
	private void deleteTodo(EmailReceiver emailReceiver) {
		try {
			y9TodoMotanReferer.getRPCTodoTaskManager().deleteTodoTaskByTaskIdAndReceiverId(
					Y9ThreadLocalHolder.getTenantId(), emailReceiver.getEmail().getId(),
					emailReceiver.getPersonId(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
