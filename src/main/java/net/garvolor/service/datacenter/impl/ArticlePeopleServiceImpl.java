/*
 * Serves three article interfaces from one Spring bean: a user's favourites, the receivers of an
 * article, and sign-off entries, each backed by its own repository. The class-level @Transactional
 * gives every public method its own read-write transaction, narrowed to read-only on the lookups.
 * Bulk deletes loop over the ids inside one transaction, so a runtime failure part way rolls back
 * the deletes already done in that call.
 */
package net.garvolor.service.datacenter.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.*;
import net.garvolor.repository.cms.*;
import net.garvolor.service.datacenter.*;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Favourites, receivers and sign-offs of articles. */
@Service
@Transactional
public class ArticlePeopleServiceImpl implements ArticleCollectionService, ArticleReceiverService, ArticleSignService {

    @Autowired
    private ArticleCollectionRepository collectionRepository;

    @Autowired
    private ArticleReceiverRepository receiverRepository;

    @Autowired
    private ArticleSignRepository signRepository;

    @Override
    @Transactional(readOnly = true)
    public List<ArticleCollection> getCollectionList(String userGuid) {
        // Newest first, by collection time.
        return collectionRepository.findByUserIdOrderByCollectionTimeDesc(userGuid);
    }

    /**
     * Fills only what the caller left unset: a missing or empty id becomes a random UUID with its
     * four dashes removed, 36 characters down to 32, and a null collection time becomes now.
     */
    @Override
    public ArticleCollection save(ArticleCollection c) {
        if (c.getId() == null || c.getId().isEmpty()) {
            c.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        }
        if (c.getCollectionTime() == null) {
            c.setCollectionTime(new Date());
        }
        return collectionRepository.save(c);
    }

    @Override
    public ArticleCollection[] deleteByIds(String[] ids) {
        // Ids with no row are skipped silently, so the returned array holds only the favourites
        // found and deleted, in input order; a null ids array throws NullPointerException.
        List<ArticleCollection> list = new ArrayList<>();
        for (String id : ids) {
            collectionRepository.findById(id).ifPresent(c -> {
                collectionRepository.delete(c);
                list.add(c);
            });
        }
        return list.toArray(new ArticleCollection[0]);
    }

    @Override
    public void save(ArticleReceiver bean) {
        // Saved as given, with no id or time filled in here, unlike a favourite.
        receiverRepository.save(bean);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ArticleReceiver> getlistByArticleId(Integer articleId) {
        return receiverRepository.findByArticleId(articleId);
    }

    @Override
    @Transactional(readOnly = true)
    public ArticleReceiver getArticleReceiverByArticleIdAndReceiverGuid(Integer articleId, String receiverGuid) {
        // findFirst yields at most one row even if the pair occurs more than once.
        return receiverRepository.findFirstByArticleIdAndReceiverGuid(articleId, receiverGuid);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ArticleReceiver> getlistByReceiverGuid(String[] user) {
        // Arrays.asList wraps the array as a view; a null array throws NullPointerException.
        return receiverRepository.findByReceiverGuidIn(java.util.Arrays.asList(user));
    }

    @Override
    @Transactional(readOnly = true)
    public Page<ArticleSign> getPage(int pageNo, int pageSize) {
        // Fetches every sign row with findAll and hands the whole list, with page number and size,
        // to CmsPageUtil.page.
        return CmsPageUtil.page(signRepository.findAll(), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public ArticleSign findById(Integer id) {
        // A null id returns null without a query, since Spring Data's findById rejects null.
        return id == null ? null : signRepository.findById(id).orElse(null);
    }

    @Override
    public ArticleSign save(Integer articleId, String content) {
        // Builds a new sign with the article id, content and the current time; no id is set here.
        ArticleSign s = new ArticleSign();
        s.setArticleId(articleId);
        s.setContent(content);
        s.setCreateTime(new Date());
        return signRepository.save(s);
    }

    @Override
    public ArticleSign update(ArticleSign bean) {
        // Saves the bean as given, stamping no fields.
        return signRepository.save(bean);
    }

    @Override
    public ArticleSign deleteById(Integer id) {
        // Goes through findById, so a null or unknown id deletes nothing and returns null;
        // otherwise the deleted sign is returned.
        ArticleSign s = findById(id);
        if (s != null) {
            signRepository.delete(s);
        }
        return s;
    }

    @Override
    public ArticleSign[] deleteByIds(Integer[] ids) {
        List<ArticleSign> list = new ArrayList<>();
        for (Integer id : ids) {
            ArticleSign s = deleteById(id);
            if (s != null) {
                list.add(s);
            }
        }
        return list.toArray(new ArticleSign[0]);
    }
}
