package kd.fi.gl.util.replace;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.util.FlexUtils;

/**
 * Moves the assist groups of entries onto other accounts in one batch. {@link #addReplace} queues an
 * entry; {@link #replace} then sets each queued entry's assgrp_id to the assist group holding the
 * source values of the target account's flex fields (none when it holds no value), found among the
 * stored groups or created when none holds exactly those.
 */
public class AssgrpBatchReplacer<T extends DynamicObject> {
    private static final String ASSGRP_ID = "assgrp_id";
    /** Entry -> the value its new assist group holds. */
    private final Map<T, String> values = new LinkedHashMap<>();
    /** Value -> the id of an assist group known to hold it. */
    private final Map<String, Long> groupIds = new HashMap<>(Collections.singletonMap("", 0L));

    /**
     * Queues an entry whose target account has these flex fields, with its source assist group.
     */
    public void addReplace(T entry, List<String> flexFields, String srcValue, long srcAssgrpId) {
        Map<String, String> kept = FlexUtils.parseAssgrpValue(srcValue);
        groupIds.putIfAbsent(FlexUtils.toAssgrpValue(kept), srcAssgrpId);
        kept.keySet().retainAll(flexFields);
        values.put(entry, FlexUtils.toAssgrpValue(kept));
    }

    /**
     * Carries out the queued replacements, creating the assist groups that are not stored yet.
     */
    public void replace() {
        Set<String> missing = new LinkedHashSet<>(values.values());
        missing.removeAll(groupIds.keySet());
        for (DynamicObject group : BusinessDataServiceHelper.load("gl_assgrp", "id,value",
                new QFilter("value", "in", missing).toArray())) {
            groupIds.putIfAbsent(group.getString("value"), group.getLong("id"));
        }
        missing.removeAll(groupIds.keySet());
        DynamicObject[] newGroups = missing.stream().map(value -> {
            DynamicObject group = BusinessDataServiceHelper.newDynamicObject("gl_assgrp");
            group.set("value", value);
            return group;
        }).toArray(DynamicObject[]::new);
        for (DynamicObject group : SaveServiceHelper.save(newGroups)) {
            groupIds.put(group.getString("value"), group.getLong("id"));
        }
        values.forEach((entry, value) -> entry.set(ASSGRP_ID, groupIds.get(value)));
        values.clear();
    }
}
