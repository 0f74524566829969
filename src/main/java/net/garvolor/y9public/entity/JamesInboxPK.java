/*
 * Composite key for INBOX rows: a message is identified by its name and repository name together.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.garvolor.y9.annotation.FieldCommit;

@Embeddable
@NoArgsConstructor
@AllArgsConstructor
@Data
public class JamesInboxPK implements Serializable {

    private static final long serialVersionUID = -9141117514640714822L;

    /**
     * 消息名称
     */
    @Column(name = "MESSAGE_NAME", length = 200)
    @FieldCommit("消息名称")
    private String messageName;

    /**
     * 存储库名称
     */
    @Column(name = "REPOSITORY_NAME", length = 100)
    @FieldCommit("存储库名称")
    private String repositoryName;
}
