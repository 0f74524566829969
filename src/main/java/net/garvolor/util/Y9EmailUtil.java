/*
 * Sends plain-text or caller-built emails through an SMTP server configured with Jodd Mail from
 * Y9Context properties. Both sendEmail overloads get a fresh SmtpServer from smtpServer(), then
 * open a session, send one message and close the session in finally. Any failure reaches the
 * caller as a RuntimeException wrapping the cause.
 */
package net.garvolor.util;

import jodd.mail.Email;
import jodd.mail.MailServer;
import jodd.mail.SendMailSession;
import jodd.mail.SmtpServer;

import net.garvolor.y9.Y9Context;

import org.apache.commons.lang3.StringUtils;

public class Y9EmailUtil {

    /**
     * This address is both the SMTP login and the From address of the text overload;
     * senderPassword is used only when y9.app.email.password is blank.
     */
    private static String senderAccount = "sender@mail.example";
    private static String senderPassword = "CHANGE_ME";

    /** The mail server the other mail classes use (y9.app.email.host and smtpPort), signed in as the sender. */
    private static SmtpServer smtpServer() {
        // The port falls back to 25 when smtpPort is blank; a non-numeric value makes parseInt
        // throw NumberFormatException.
        return MailServer.create().host(Y9Context.getProperty("y9.app.email.host"))
            .port(Integer.parseInt(StringUtils.defaultIfBlank(Y9Context.getProperty("y9.app.email.smtpPort"), "25")))
            .auth(senderAccount,
                StringUtils.defaultIfBlank(Y9Context.getProperty("y9.app.email.password"), senderPassword))
            .buildSmtpMailServer();
    }

    /**
     * 发送邮件
     *
     * @param receiver 接收者
     * @param subject 主题
     * @param text 正文内容
     */
    public static void sendEmail(String[] receiver, String subject, String text) {

        SmtpServer smtpServer = null;
        SendMailSession session = null;
        Email email;

        try {
            // Every address in receiver goes into To, and the From address is always
            // senderAccount.
            email = Email.create().from(senderAccount).to(receiver).subject(subject).textMessage(text);

            // 创建服务器,指定 SMTP 服务器, 用户名, 密码
            smtpServer = smtpServer();
            // 创建会话
            session = smtpServer.createSession();
            // 打开会话
            session.open();
            // 发送
            session.sendMail(email);
        } catch (Exception e) {
            // Checked and unchecked failures are wrapped alike, so callers need no throws clause.
            throw new RuntimeException(e);
        } finally {
            // session stays null if building the email or the server failed; once created, it is
            // closed even if open or sendMail threw.
            if (session != null) {
                session.close();
            }
        }
    }

    /*
     *  发送邮件
     *  
     */
    public static void sendEmail(Email email) {

        SmtpServer smtpServer = null;
        SendMailSession session = null;

        try {
            // 创建服务器,指定 SMTP 服务器, 用户名, 密码
            smtpServer = smtpServer();
            // 创建会话
            session = smtpServer.createSession();
            // 打开会话
            session.open();
            // 发送
            session.sendMail(email);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

}
