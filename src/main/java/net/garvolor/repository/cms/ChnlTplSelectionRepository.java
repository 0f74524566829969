/*
 * Stores channel template selections and lists them by model id or by channel id, in no defined
 * order.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ChnlTplSelection;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ChnlTplSelection rows. */
public interface ChnlTplSelectionRepository extends JpaRepository<ChnlTplSelection, Integer>, JpaSpecificationExecutor<ChnlTplSelection> {

    List<ChnlTplSelection> findByModelId(Integer modelId);

    List<ChnlTplSelection> findByChannelId(Integer channelId);
}
