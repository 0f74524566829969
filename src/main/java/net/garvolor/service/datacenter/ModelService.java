/*
 * Lists, pages, saves, updates and deletes content models with Integer ids; list and page queries
 * can include or leave out disabled models and take the sort field and order as Strings, and
 * priority is updated from an array of ids.
 */
package net.garvolor.service.datacenter;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Model;

import org.springframework.data.domain.Page;

/** Content models. */
public interface ModelService {

    List<Model> getList(boolean containDisabled, String sort, String order);

    List<Model> list(boolean containDisabled);

    Model findById(Integer id);

    Page<Model> getPageList(boolean containDisabled, String sort, String order, Integer page, Integer rows);

    Model save(Model bean);

    Model update(Model bean);

    Model[] deleteByIds(Integer[] ids);

    void updatePriority(Integer[] ids);
}
