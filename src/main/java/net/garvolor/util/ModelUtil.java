/*
 * Converts mail entities into the transfer objects sent to mobile clients: a mail is copied
 * property by property, while receiver records are mapped field by field, taking mail details from
 * the linked mail when there is one.
 */
package net.garvolor.util;

import java.util.ArrayList;
import java.util.List;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.sms.EmailDTO;
import net.garvolor.y9.util.Y9BeanUtil;

/**
 * 邮件实体与移动端数据之间的转换
 */
public class ModelUtil {

    private ModelUtil() {}

    /**
     * A null mail gives null.
     */
    public static EmailDTO emailToEmailDTO(Email email) {
        if (email == null) {
            return null;
        }
        EmailDTO emailDTO = new EmailDTO();
        Y9BeanUtil.copyProperties(email, emailDTO);
        return emailDTO;
    }

    public static List<EmailReceiverDTO> emailReceiverToEmailReceiverDTO(List<EmailReceiver> emailReceiverList) {
        List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (emailReceiverList == null) {
            return emailReceiverDTOList;
        }
        for (EmailReceiver emailReceiver : emailReceiverList) {
            // Null entries are skipped, so the result can be shorter than the input.
            if (emailReceiver == null) {
                continue;
            }
            EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
            emailReceiverDTO.setId(emailReceiver.getId());
            emailReceiverDTO.setCreateTime(emailReceiver.getCreateTime());
            // Mail id, subject, sender, task flag and type stay unset when the receiver has no
            // linked mail.
            if (emailReceiver.getEmail() != null) {
                emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
                emailReceiverDTO.setSubject(emailReceiver.getEmail().getSubject());
                emailReceiverDTO.setFromPersonName(emailReceiver.getEmail().getPersonName());
                emailReceiverDTO.setTask(emailReceiver.getEmail().isTask());
                emailReceiverDTO.setEmailType(emailReceiver.getEmail().getType());
            }
            // The receiver's own name, department and bureau fill toPersonNames, fromPersonDept
            // and fromPersonBureau.
            emailReceiverDTO.setToPersonNames(emailReceiver.getPersonName());
            emailReceiverDTO.setFromPersonDept(emailReceiver.getDepartmentName());
            emailReceiverDTO.setFromPersonBureau(emailReceiver.getBureauName());
            emailReceiverDTO.setRead(emailReceiver.isRead());
            emailReceiverDTO.setReadTime(emailReceiver.getReadTime());
            emailReceiverDTO.setOpinion(emailReceiver.getOpinion());
            // The stored folder value is turned into its name through EmailReceiver.Folder.
            emailReceiverDTO.setFolderStr(EmailReceiver.Folder.getNameByValue(emailReceiver.getFolder()));
            emailReceiverDTOList.add(emailReceiverDTO);
        }
        return emailReceiverDTOList;
    }
}
