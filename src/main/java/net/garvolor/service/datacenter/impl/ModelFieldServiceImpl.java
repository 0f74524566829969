/*
 * Manages the fields of content models through ModelFieldRepository, using ModelRepository only to
 * attach a new field to its model. Priority orders fields: reads come sorted ascending, saves fill
 * in a default, and the ordering methods rewrite priorities field by field through updatePriority.
 * update merges only non-null properties onto the stored field, and deletes detach the field from
 * its model before removing it. The class-level @Transactional makes each public method one
 * transaction, so a runtime exception rolls back all its writes.
 */
package net.garvolor.service.datacenter.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.repository.cms.ModelFieldRepository;
import net.garvolor.repository.cms.ModelRepository;
import net.garvolor.service.datacenter.ModelFieldService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Fields of content models. */
@Service
@Transactional
public class ModelFieldServiceImpl implements ModelFieldService {

    @Autowired
    private ModelFieldRepository repository;

    @Autowired
    private ModelRepository modelRepository;

    @Override
    @Transactional(readOnly = true)
    public List<ModelField> getList(Integer modelId, boolean enabled, String menuFunc, String fieldOpt) {
        List<ModelField> list = repository.findByModelIdOrderByPriorityAsc(modelId);
        if (enabled) {
            // When enabled is set, only fields whose show flag is explicitly false are dropped; a
            // null show counts as shown.
            list = list.stream().filter(f -> !Boolean.FALSE.equals(f.getShow())).collect(Collectors.toList());
        }
        return list;
    }

    @Override
    @Transactional(readOnly = true)
    public ModelField findById(Integer id) {
        // A null id yields null without querying, and an id with no row also yields null.
        return id == null ? null : repository.findById(id).orElse(null);
    }

    @Override
    public ModelField save(ModelField bean) {
        if (bean.getPriority() == null) {
            // Without a model to count, a missing priority defaults to a fixed 10.
            bean.setPriority(10);
        }
        return repository.save(bean);
    }

    @Override
    public ModelField save(ModelField bean, Integer modelId) {
        // An unknown modelId fails before anything is saved.
        Model m = modelRepository.findById(modelId).orElseThrow(() -> new IllegalArgumentException("模型不存在：" + modelId));
        bean.setModel(m);
        if (bean.getPriority() == null) {
            // A missing priority becomes one past the model's current field count, so a model with
            // 3 fields gives the new field priority 4.
            bean.setPriority(repository.findByModelIdOrderByPriorityAsc(modelId).size() + 1);
        }
        return repository.save(bean);
    }

    @Override
    public void saveList(List<ModelField> beanList) {
        // Saved as given, without the priority default that save applies.
        repository.saveAll(beanList);
    }

    @Override
    public void updatePriority(Integer id, Integer priority) {
        // An unknown id is silently ignored.
        ModelField f = findById(id);
        if (f != null) {
            f.setPriority(priority);
            repository.save(f);
        }
    }

    @Override
    public ModelField update(ModelField bean) {
        ModelField old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("字段不存在：" + bean.getId());
        }
        // id and model are never copied, so update cannot change a field's identity or move it to
        // another model.
        List<String> ignore = new ArrayList<>();
        ignore.add("id");
        ignore.add("model");
        for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(ModelField.class)) {
            try {
                // Every property whose getter returns null on the incoming bean is skipped, so
                // null means "keep the stored value": a bean with only its label set changes only
                // the label, and no property can be cleared to null here.
                if (pd.getReadMethod() != null && pd.getReadMethod().invoke(bean) == null) {
                    ignore.add(pd.getName());
                }
            } catch (ReflectiveOperationException e) {
                // A getter that throws is treated like null, leaving that property unchanged.
                ignore.add(pd.getName());
            }
        }
        BeanUtils.copyProperties(bean, old, ignore.toArray(new String[0]));
        return repository.save(old);
    }

    @Override
    public ModelField deleteById(Integer id) {
        ModelField f = findById(id);
        if (f != null) {
            if (f.getModel() != null) {
                // Removing the field from its model's loaded fields collection keeps that
                // collection consistent with the delete inside this transaction.
                f.getModel().getFields().remove(f);
            }
            repository.delete(f);
        }
        return f;
    }

    @Override
    public ModelField[] deleteByIds(Integer[] ids) {
        List<ModelField> list = new ArrayList<>();
        for (Integer id : ids) {
            // Ids with no match are skipped, so the returned array can be shorter than ids.
            ModelField f = deleteById(id);
            if (f != null) {
                list.add(f);
            }
        }
        return list.toArray(new ModelField[0]);
    }

    @Override
    public void order(String[] menuIds, String[] menuIP) {
        for (int i = 0; i < menuIds.length; i++) {
            // Each menuIds[i] gets menuIP[i] as priority when present, else its position plus one:
            // ids ["7","9"] with menuIP ["5"] give field 7 priority 5 and field 9 priority 2. A
            // non-numeric entry throws NumberFormatException and rolls back the whole reordering.
            updatePriority(Integer.valueOf(menuIds[i]), menuIP != null && i < menuIP.length ? Integer.valueOf(menuIP[i]) : i + 1);
        }
    }

    @Override
    public void updatePrioritys(Integer[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // Array position becomes priority from 1, so [4, 2] gives field 4 priority 1 and field
            // 2 priority 2.
            updatePriority(ids[i], i + 1);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public List<ModelField> findByName(String name) {
        return repository.findByName(name);
    }
}
