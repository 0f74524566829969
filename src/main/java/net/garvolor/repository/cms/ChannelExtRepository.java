package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ChannelExt;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ChannelExt rows. */
public interface ChannelExtRepository extends JpaRepository<ChannelExt, Integer>, JpaSpecificationExecutor<ChannelExt> {
}
