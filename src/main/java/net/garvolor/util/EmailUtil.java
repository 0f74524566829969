/*
 * Builds the HTML block quoted above a reply or forward. getReplyHead2 joins receiver names and
 * passes them, with the original sender's name, to getReplyHead3, which writes sender, subject,
 * time, receivers and, when present, copied persons as paragraphs.
 */
package net.garvolor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;

import org.apache.commons.lang3.StringUtils;

/**
 * 回复、转发邮件时正文前面引用原邮件的头部
 */
public class EmailUtil {

    private EmailUtil() {}

    /**
     * 以收件人、抄送人列表生成原邮件头部
     *
     * @param email 原邮件
     * @param toEmailReceiverList 收件人
     * @param ccEmailReceiverList 抄送人
     * @return html
     */
    public static String getReplyHead2(Email email, List<EmailReceiver> toEmailReceiverList,
        List<EmailReceiver> ccEmailReceiverList) {
        // Names are joined with a full-width comma, so two receivers A and B give "A，B"; an empty
        // list gives an empty string.
        String toNames =
            toEmailReceiverList.stream().map(EmailReceiver::getPersonName).collect(Collectors.joining("，"));
        String ccNames =
            ccEmailReceiverList.stream().map(EmailReceiver::getPersonName).collect(Collectors.joining("，"));
        return getReplyHead3(email, email.getPersonName(), toNames, ccNames);
    }

    /**
     * 以发件人、收件人、抄送人名称生成原邮件头部
     *
     * @param email 原邮件
     * @param fromPersonNames 发件人
     * @param toPersonNames 收件人
     * @param ccPersonNames 抄送人
     * @return html
     */
    public static String getReplyHead3(Email email, String fromPersonNames, String toPersonNames,
        String ccPersonNames) {
        StringBuilder stringBuilder = new StringBuilder();
        // Three empty paragraphs leave room above the quote for the new message text.
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p>-------------------------------原正文如下-----------------------------------</p>");
        // defaultString turns null into an empty string, so a missing value leaves the label with
        // nothing after it.
        stringBuilder.append("<p>发件人：").append(StringUtils.defaultString(fromPersonNames)).append("</p>");
        stringBuilder.append("<p>主题：").append(StringUtils.defaultString(email.getSubject())).append("</p>");
        stringBuilder.append("<p>时间：").append(format(email.getSendTime())).append("</p>");
        stringBuilder.append("<p>收件人：").append(StringUtils.defaultString(toPersonNames)).append("</p>");
        // The copy line is left out when there are no copied persons, unlike the receiver line,
        // which is always written.
        if (StringUtils.isNotBlank(ccPersonNames)) {
            stringBuilder.append("<p>抄送：").append(ccPersonNames).append("</p>");
        }
        stringBuilder.append("<p><br/></p>");
        return stringBuilder.toString();
    }

    private static String format(Date date) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe; a null
        // time gives an empty string.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
