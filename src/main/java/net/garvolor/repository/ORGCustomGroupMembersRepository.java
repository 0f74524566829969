/*
 * Reads and maintains custom group members. Each row ties a member of some type to a group and
 * carries a tabIndex that sets the member's place in the lists.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGCustomGroupMember;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 自定义群组成员数据访问
 */
public interface ORGCustomGroupMembersRepository extends JpaRepository<ORGCustomGroupMember, String> {

    /**
     * This is a derived delete. It loads the group's members and removes each one, so it runs in
     * its own transaction.
     */
    @Transactional
    void deleteByGroupId(String groupId);

    Page<ORGCustomGroupMember> findByGroupId(String groupId, Pageable pageable);

    ORGCustomGroupMember findByGroupIdAndMemberId(String groupId, String memberId);

    Page<ORGCustomGroupMember> findByGroupIdAndMemberType(String groupId, String memberType, Pageable pageable);

    List<ORGCustomGroupMember> findByGroupIdAndMemberTypeOrderByTabIndexAsc(String groupId, String memberType);

    List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupId);

    /**
     * Returns null, not zero, when the group has no members, so check for null before adding one
     * to get the next index.
     */
    @Query("select max(m.tabIndex) from ORGCustomGroupMember m where m.groupId = ?1")
    Integer getMaxTabIndex(String groupId);
}
