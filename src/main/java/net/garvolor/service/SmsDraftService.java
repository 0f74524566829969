package net.garvolor.service;

import net.garvolor.entity.SmsDraft;

import org.springframework.data.domain.Page;

/** Short message drafts of the current person. */
public interface SmsDraftService {

    Page<SmsDraft> list(int page, int rows);

    /**
     * One method serves both storing a new draft and changing a stored one.
     */
    void saveOrUpdate(SmsDraft smsDraft);

    void delete(String id);

    SmsDraft findById(String draftId);
}
