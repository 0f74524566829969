package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ChannelTxt;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ChannelTxt rows. */
public interface ChannelTxtRepository extends JpaRepository<ChannelTxt, Integer>, JpaSpecificationExecutor<ChannelTxt> {
}
