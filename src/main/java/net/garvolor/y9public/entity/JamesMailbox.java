/*
 * JPA entity for rows of the JAMES_MAILBOX table, one mail folder per row. Each row holds a
 * numeric id, the folder name and namespace, the owning user's id in column USER_NAME, and three
 * counters. Field uid maps to MAILBOX_LAST_UID, uidValidity to MAILBOX_UID_VALIDITY and
 * highestModseq to MAILBOX_HIGHEST_MODSEQ.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

/**
 * The id has no generation strategy, so it must be set before saving. Only highestModseq may be
 * null; every other column is mapped nullable = false.
 */
@Entity
@Table(name = "JAMES_MAILBOX")
@TableCommit("邮箱文件夹")
@Data
@NoArgsConstructor
public class JamesMailbox implements Serializable {

    private static final long serialVersionUID = -369792142492971578L;

    /**
     * 唯一标示符
     */
    @Id
    @Column(name = "MAILBOX_ID", length = 20, nullable = false)
    @FieldCommit("唯一标示")
    private Long id;

    /**
     * 邮箱最高模式
     */
    @Column(name = "MAILBOX_HIGHEST_MODSEQ", length = 20)
    @FieldCommit("邮箱最高模式")
    private Long highestModseq;

    /**
     * 邮箱的父节点唯一标示
     */
    @Column(name = "MAILBOX_LAST_UID", length = 20, nullable = false)
    @FieldCommit("邮箱的父节点唯一标示")
    private Long uid;

    /**
     * 名称
     */
    @Column(name = "MAILBOX_NAME", length = 200, nullable = false)
    @FieldCommit("名称")
    private String name;

    /**
     * 命名空间
     */
    @Column(name = "MAILBOX_NAMESPACE", length = 200, nullable = false)
    @FieldCommit("命名空间")
    private String nameSpace;

    /**
     * 父唯一标示的有效性
     */
    @Column(name = "MAILBOX_UID_VALIDITY", length = 20, nullable = false)
    @FieldCommit("父唯一标示的有效性")
    private Long uidValidity;

    /**
     * 属于人员唯一标示
     */
    @Column(name = "USER_NAME", length = 200, nullable = false)
    @FieldCommit("属于人员唯一标示")
    private String jamesUserId;

}
