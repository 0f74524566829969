/*
 * Looks up channels by site, parent, path, name, customID, tag or number, with the site and parent
 * lists ordered by priority, and finds a site's highest priority.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Channel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Channel rows. */
public interface ChannelRepository extends JpaRepository<Channel, Integer>, JpaSpecificationExecutor<Channel> {

    List<Channel> findBySiteIdOrderByPriorityAsc(Integer siteId);

    /**
     * Parent_Id walks the parent association to its id.
     */
    List<Channel> findByParent_IdOrderByPriorityAsc(Integer parentId);

    /**
     * Returns the top-level channels of a site, the ones that have no parent.
     */
    List<Channel> findBySiteIdAndParentIsNullOrderByPriorityAsc(Integer siteId);

    List<Channel> findBySite_IdAndParent_IdOrderByPriorityAsc(Integer siteId, Integer parentId);

    List<Channel> findByPathAndSiteId(String path, Integer siteId);

    List<Channel> findByPath(String path);

    List<Channel> findByName(String name);

    List<Channel> findByNameAndCustomID(String name, String customID);

    List<Channel> findByCustomID(String customID);

    List<Channel> findByTagAndShow(String tag, Boolean show);

    List<Channel> findByTag(String tag);

    List<Channel> findByNumber(String number);

    /**
     * Matches by prefix (LIKE number%), so a number selects itself and every number that starts
     * with it.
     */
    List<Channel> findByNumberStartingWith(String number);

    /**
     * Returns null when the site has no channels.
     */
    @Query("select max(c.priority) from Channel c where c.site.id = ?1")
    Integer maxPriority(Integer siteId);
}
