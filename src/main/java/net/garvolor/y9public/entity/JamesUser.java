/*
 * JPA entity for the JAMES_USER table, one row per mail account keyed by its mailbox address. Each
 * row holds the password hash, the name of the hash algorithm, the plaintext password, a version
 * number and the ID of the owning person. Lombok generates the accessors, equals, hashCode,
 * toString and the no-argument constructor that JPA needs to instantiate rows.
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
 * @description 邮件用户
 */
@Data
@NoArgsConstructor
@Entity
@Table(name = "JAMES_USER")
@TableCommit(value = "邮件用户")
public class JamesUser implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
     * fail to deserialize.
     */
    private static final long serialVersionUID = 7817380951308002778L;

    /**
     * The primary key is stored in USER_NAME. No generator is declared, so the caller must set the
     * address before saving.
     */
    @Id
    @Column(name = "USER_NAME", nullable = false, length = 100)
    @FieldCommit(value = "邮箱地址")
    private String id;
    /**
     * 密码加密算法
     */
    @Column(name = "PASSWORD_HASH_ALGORITHM", length = 100)
    @FieldCommit(value = "创建人id")
    private String passWordHashAlgorithm;
    /**
     * 密码
     */
    @Column(name = "PASSWORD", length = 128, nullable = false)
    @FieldCommit(value = "密码")
    private String passWord;

    /**
     * 密码明文
     */
    @Column(name = "PLAINTEXT", length = 50, nullable = false)
    @FieldCommit(value = "密码明文")
    private String plainText;

    /**
     * 版本
     */
    @Column(name = "VERSION", length = 11)
    @FieldCommit(value = "版本")
    private Integer version;

    /**
     * 人员ID
     */
    @Column(name = "PERSON_ID", length = 100, nullable = false)
    @FieldCommit(value = "人员ID")
    private String personID;

}
