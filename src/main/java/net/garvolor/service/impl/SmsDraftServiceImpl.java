/*
 * Manages the logged-in person's SMS drafts: paged listing newest-created first, create-or-update
 * chosen by whether the id is blank, and lookup and delete by id. New drafts get a generated id, a
 * creation time and the current person id, and list later filters on that person id.
 */
package net.garvolor.service.impl;

import java.util.Date;

import net.garvolor.entity.SmsDraft;
import net.garvolor.repository.SmsDraftRepository;
import net.garvolor.service.SmsDraftService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 短信草稿接口实现类
 *
 */
@Service
public class SmsDraftServiceImpl implements SmsDraftService {

    @Autowired
    private SmsDraftRepository smsDraftRepository;

    @Override
    public Page<SmsDraft> list(int page, int rows) {
        // Converts a 1-based page to a 0-based index: page 2 becomes index 1, and 0 or a negative
        // page falls back to the first page.
        page = page > 0 ? (page - 1) : 0;
        Pageable pageable = PageRequest.of(page, rows, Sort.Direction.DESC, "createTime");
        return smsDraftRepository.findByPersonId(Y9LoginPersonHolder.getPersonId(), pageable);
    }

    @Override
    public void saveOrUpdate(SmsDraft smsDraft) {
        if (StringUtils.isNotBlank(smsDraft.getId())) {
            // Existing draft: the incoming fields are copied onto the stored row and updateTime is
            // refreshed. createTime is set only when a draft is first created.
            SmsDraft oldSmsDraft = smsDraftRepository.findById(smsDraft.getId()).orElse(null);
            Y9BeanUtil.copyProperties(smsDraft, oldSmsDraft);
            oldSmsDraft.setUpdateTime(new Date());
            smsDraftRepository.save(oldSmsDraft);
        } else {
            smsDraft.setId(Y9Guid.genGuid());
            smsDraft.setCreateTime(new Date());
            smsDraft.setPersonId(Y9LoginPersonHolder.getPersonId());
            smsDraftRepository.save(smsDraft);
        }
    }

    @Override
    public void delete(String id) {
        smsDraftRepository.deleteById(id);
    }

    @Override
    public SmsDraft findById(String draftId) {
        // Returns null when no draft has this id.
        return smsDraftRepository.findById(draftId).orElse(null);
    }
}
