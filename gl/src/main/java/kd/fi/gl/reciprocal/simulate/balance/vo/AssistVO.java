package kd.fi.gl.reciprocal.simulate.balance.vo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One assist (flex) field of a scheme: the orgs that may use each account checking it.
 */
public class AssistVO {
    private final String flexField;
    private final Map<Long, Set<Long>> accountOrgs = new HashMap<>(8);

    public AssistVO(String flexField) {
        this.flexField = flexField;
    }

    public String getFlexField() {
        return flexField;
    }

    /**
     * Lets the orgs use the account (master id) for this field, besides those already let.
     */
    public AssistVO addAmongOrg(Long accountMasterId, Set<Long> orgIds) {
        accountOrgs.computeIfAbsent(accountMasterId, k -> new HashSet<>(8)).addAll(orgIds);
        return this;
    }

    /**
     * Whether the org may use the account (master id) for this field.
     */
    public boolean isAmong(long accountMasterId, long orgId) {
        return accountOrgs.getOrDefault(accountMasterId, Collections.emptySet()).contains(orgId);
    }
}
