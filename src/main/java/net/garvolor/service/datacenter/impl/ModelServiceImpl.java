/*
 * Reads content models through ModelRepository, filters out disabled ones when asked, and hands
 * the list to CmsPageUtil for in-memory sorting and paging; list and getPageList both go through
 * getList, so its filter applies everywhere. save fills defaults for priority and disabled, and
 * update merges non-null properties onto the stored model one by one. deleteByIds refuses to
 * remove a model still referenced by a channel template selection, and updatePriority renumbers
 * models by array position. Each public method runs in one transaction.
 */
package net.garvolor.service.datacenter.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.repository.cms.ChnlTplSelectionRepository;
import net.garvolor.repository.cms.ModelRepository;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Content models. */
@Service
@Transactional
public class ModelServiceImpl implements ModelService {

    @Autowired
    private ModelRepository modelRepository;

    @Autowired
    private ChnlTplSelectionRepository chnlTplSelectionRepository;

    @Override
    @Transactional(readOnly = true)
    public List<Model> getList(boolean containDisabled, String sort, String order) {
        List<Model> all = modelRepository.findAllByOrderByPriorityAsc();
        if (!containDisabled) {
            // Only models whose disabled flag is exactly TRUE are removed; null counts as enabled.
            all = all.stream().filter(m -> !Boolean.TRUE.equals(m.getDisabled())).collect(Collectors.toList());
        }
        // The list arrives ordered by priority and is passed on with sort and order for
        // CmsPageUtil.sort to apply.
        return CmsPageUtil.sort(all, sort, order);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Model> list(boolean containDisabled) {
        return getList(containDisabled, null, null);
    }

    @Override
    @Transactional(readOnly = true)
    public Model findById(Integer id) {
        // A null id yields null without querying, and an id with no row also yields null.
        return id == null ? null : modelRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Model> getPageList(boolean containDisabled, String sort, String order, Integer page, Integer rows) {
        // Paging works on the full filtered and sorted list in memory, not in the database query.
        return CmsPageUtil.page(getList(containDisabled, sort, order), page, rows);
    }

    @Override
    public Model save(Model bean) {
        if (bean.getPriority() == null) {
            // The default priority is the count of all models, disabled ones included, plus one:
            // with 5 stored models the new one gets 6.
            bean.setPriority((int) modelRepository.count() + 1);
        }
        if (bean.getDisabled() == null) {
            // A missing disabled flag becomes false, so a new model shows up in getList(false).
            bean.setDisabled(false);
        }
        return modelRepository.save(bean);
    }

    @Override
    public Model update(Model bean) {
        Model old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("模型不存在：" + bean.getId());
        }
        // Each property is copied only when non-null, so a partial bean leaves every other stored
        // value untouched, and none can be cleared to null through update.
        if (bean.getName() != null) {
            old.setName(bean.getName());
        }
        if (bean.getPath() != null) {
            old.setPath(bean.getPath());
        }
        if (bean.getTplDoc() != null) {
            old.setTplDoc(bean.getTplDoc());
        }
        if (bean.getTplChannel() != null) {
            old.setTplChannel(bean.getTplChannel());
        }
        if (bean.getTplChannelPrefix() != null) {
            old.setTplChannelPrefix(bean.getTplChannelPrefix());
        }
        if (bean.getTplContentPrefix() != null) {
            old.setTplContentPrefix(bean.getTplContentPrefix());
        }
        if (bean.getPriority() != null) {
            old.setPriority(bean.getPriority());
        }
        if (bean.getDisabled() != null) {
            old.setDisabled(bean.getDisabled());
        }
        if (bean.getDef() != null) {
            old.setDef(bean.getDef());
        }
        if (bean.getHasContent() != null) {
            old.setHasContent(bean.getHasContent());
        }
        if (bean.getTitleImgWidth() != null) {
            old.setTitleImgWidth(bean.getTitleImgWidth());
        }
        if (bean.getTitleImgHeight() != null) {
            old.setTitleImgHeight(bean.getTitleImgHeight());
        }
        return modelRepository.save(old);
    }

    @Override
    public Model[] deleteByIds(Integer[] ids) {
        List<Model> deleted = new ArrayList<>();
        for (Integer id : ids) {
            Model m = findById(id);
            // Unknown ids are skipped and left out of the returned array.
            if (m == null) {
                continue;
            }
            // A model still used by any channel template selection stops the whole call with
            // IllegalStateException, and because the exception is unchecked, deletes already made
            // for earlier ids in the same call roll back too.
            if (!chnlTplSelectionRepository.findByModelId(id).isEmpty()) {
                throw new IllegalStateException("模型“" + m.getName() + "”仍被栏目使用，不能删除");
            }
            modelRepository.delete(m);
            deleted.add(m);
        }
        return deleted.toArray(new Model[0]);
    }

    @Override
    public void updatePriority(Integer[] ids) {
        // Array position becomes priority from 1, and unknown ids still use up a position: [3, 99,
        // 5] with 99 missing gives model 3 priority 1 and model 5 priority 3.
        for (int i = 0; i < ids.length; i++) {
            Model m = findById(ids[i]);
            if (m != null) {
                m.setPriority(i + 1);
                modelRepository.save(m);
            }
        }
    }
}
