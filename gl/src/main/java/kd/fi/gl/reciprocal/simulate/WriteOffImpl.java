/*
 * Simulates reciprocal write-off for a list of schemes and runs first-in-first-out automatic
 * write-off for a single scheme. Both paths first call fillAssistVOMap. For every scheme account,
 * it queries the accounts in that account's subtree that have assist checking enabled. It writes
 * which orgs may use each account, per assist field, into every scheme's assist map, and returns
 * each account's direction and assist fields. Simulation then builds one DataSet per scheme, or
 * one per account and org in balance mode, and unions them; the four-argument overload may then
 * group and sum the union.
 */
package kd.fi.gl.reciprocal.simulate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.util.DebugTrace;
import kd.fi.gl.common.Tuple;
import kd.fi.gl.enums.WriteOffMode;
import kd.fi.gl.enums.writeoff.WriteOffField;
import kd.fi.gl.reciprocal.FifoAutoWriteOffService;
import kd.fi.gl.reciprocal.RcpWriteOffUtils;
import kd.fi.gl.reciprocal.ReciprocalContext;
import kd.fi.gl.reciprocal.ReciprocalScheme;
import kd.fi.gl.reciprocal.simulate.balance.AccCurrentOptService;
import kd.fi.gl.reciprocal.simulate.balance.WriteOffParam;
import kd.fi.gl.reciprocal.simulate.balance.vo.AssistVO;
import kd.fi.gl.util.AccountUtils;
import kd.fi.gl.util.DataSetHelper;
import kd.fi.gl.util.DataSetUtils;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds no state besides the logger, and every helper is static. The only data the methods share
 * is the schemes' assist maps that fillAssistVOMap writes into.
 */
public class WriteOffImpl implements WriteOff {
    private static final Log LOGGER = LogFactory.getLog(WriteOffImpl.class);

    /**
     * 互查模拟
     *
     * @param schemelist     方案集合
     * @param groupFields    分组字段
     * @param sumFields      合计字段
     * @param flexFields     辅助核算字段
     * @return 模拟试算结果
     */
    @Override
    public DataSet schemeSimulateWriteOff(List<ReciprocalScheme> schemelist, List<WriteOffField> groupFields,
                                          List<WriteOffField> sumFields, List<String> flexFields) {

        if (Objects.isNull(schemelist) || schemelist.size()==0){
            /**在schemelist为null或者为0的情况下，应该返回一个空的数据集*/
            return buildEmptyDataSet(schemelist, groupFields, sumFields, flexFields);
        }

        DataSet result = schemeSimulateWriteOff(schemelist);
        // Field names are lower-cased so the containment checks below ignore the engines' casing.
        // Flex field names are compared as given, so they match only when passed in lower case.
        Set<String> dsFields = Arrays.stream(result.getRowMeta().getFieldNames()).map(String::toLowerCase).collect(
                Collectors.toSet());

        // 执行成功后，如果有分组字段，对执行成功后的DataSet进行分组汇总,如果没有分组字段，直接返回DataSet
        if (groupFields.size() > 0) {
            // Group keys are lower-cased to match dsFields, and the group-by uses these lower-case
            // names.
            List<String> groupList = groupFields.stream().map(x -> x.getField().toLowerCase()).collect(
                    Collectors.toList());

            // Grouping runs only when every group and flex field exists in the result. The flex
            // fields join the group keys, so group field org with flex field customer sums rows
            // per org and customer.
            if (dsFields.containsAll(flexFields) && dsFields.containsAll(groupList)) {
                groupList.addAll(flexFields);
                GroupbyDataSet groupbyDataSet = result.groupBy(groupList.toArray(new String[0]));

                // 需要求和的字段
                for (WriteOffField field : sumFields) {
                    // Sum fields keep their original names and are not checked against dsFields.
                    groupbyDataSet.sum(field.getField());
                }

                // 返回最终结果
                return groupbyDataSet.finish();
            }else {
                /**结果中缺少分组字段时，返回一个结构符合条件的空的dataset*/
                return buildEmptyDataSet(schemelist, groupFields, sumFields, flexFields);
            }

            // 没有分组字段
        } else {
            // Without group fields, the union is returned with every column the simulations
            // produced.
            return result;
        }
    }

    /**
     * 互查模拟
     *
     * @param schemes 方案集合
     * @return DataSet 模拟试算结果
     */
    @Override
    public DataSet schemeSimulateWriteOff(List<ReciprocalScheme> schemes) {
        if (DebugTrace.enable()){
            LOGGER.info("==WriteOffImpl schemes:{}",schemes);
        }
        // This overload is public, so it repeats the empty check itself.
        if (Objects.isNull(schemes) || schemes.size() == 0) {
            LOGGER.info(" schemes null");
            return buildEmptyDs();
        }
        // This call must precede the loop: it fills every scheme's assist map, which the balance
        // path hands to WriteOffParam, and it gives the direction and assist fields per account
        // master id. A null result means no scheme account has an enabled assist item.
        Map<Long,Tuple<Integer,Set<String>>> acctDcMap = fillAssistVOMap(schemes);
        if (Objects.isNull(acctDcMap)){
            return buildEmptyDs();
        }
        if (DebugTrace.enable()){
            LOGGER.info("==WriteOffImpl schemes:{}",schemes);
        }
        List<DataSet> singleWoffRs = new ArrayList<>(8);
        for (ReciprocalScheme scheme : schemes) {
            long pTime = System.currentTimeMillis();
            // Balance mode shown by amount runs once per account and child org, so 2 accounts and
            // 3 child orgs give up to 6 DataSets. Every other scheme runs the engine once.
            if (WriteOffMode.BALANCE == scheme.getWriteOffMode() && scheme.isShowByamount()){
                for (long accId : scheme.getAccountList()) {
                    for (Long childOrg : scheme.getChildOrgs()) {
                        WriteOffParam writeOffParam = new WriteOffParam(childOrg, scheme.getBookType(), scheme.getAccountTableId(), scheme.getBookedDate());
                        // Orgs without book info for this book type are skipped instead of ending
                        // the run.
                        if (Objects.isNull(writeOffParam.getBookInfo())){
                            LOGGER.info(" org not bookinfo:{}",childOrg);
                            continue;
                        }
                        // Accounts that fillAssistVOMap found no enabled assist item for are
                        // skipped.
                        if (Objects.isNull(acctDcMap.get(accId))){
                            continue;
                        }
                        Pair<Long,Set<String>> acctToAssist = Pair.of(accId,acctDcMap.get(accId).item2);
                        writeOffParam.setAcctToAssist(acctToAssist);
                        Integer acctDc = acctDcMap.get(accId).item1;
                        if (Objects.isNull(acctDc)){
                            LOGGER.info("simulateWriteOff scheme 方向: {}",acctDc);
                            continue;
                        }
                        writeOffParam.setAccountDc(acctDc);
                        // Currencies are copied into a new set for each param.
                        writeOffParam.setCurrencys(new HashSet<>(scheme.getCurrencyList()));
                        writeOffParam.setAssistVOMap(scheme.getAssistVOMap());
                        AccCurrentOptService currentOptService = new AccCurrentOptService(writeOffParam);
                        singleWoffRs.add(currentOptService.balanceWriteOff());
                    }
                }
                if (DebugTrace.enable()){
                    LOGGER.info(" simulateWriteOff balanceSimulateWriteOff");
                }
            } else {
                // Each scheme gets its own engine run and DataSet, kept in scheme order for the
                // union.
                ReciprocalSimulateEngine engine = new ReciprocalSimulateEngine(Collections.singletonList(scheme));
                DataSet singleWriteOff = engine.run();
                if (DebugTrace.enable()) {
                    DataSetHelper.logDataSet("==singleWriteOff:", singleWriteOff);
                }
                singleWoffRs.add(singleWriteOff);
                if (DebugTrace.enable()){
                    LOGGER.info(" simulateWriteOff schemeSimulateWriteOff");
                }
            }
            long aTime = System.currentTimeMillis();
            // Logs elapsed milliseconds per scheme, covering every account and org iteration in
            // balance mode.
            LOGGER.info("engine.run() Reciprocal Simulate Time" + (aTime - pTime));
        }

        // The list can only be empty when every scheme is in balance mode and every account and
        // org pair was skipped, since the engine path always adds a DataSet.
        if (singleWoffRs.size() == 0) {
            LOGGER.info("simulateWriteOff singleWoffRs 结果为空");
            return buildEmptyDs();
        }

        DataSet unionResult = singleWoffRs.get(0);
        // The first DataSet's field list fixes the column order. Each later DataSet is projected
        // onto those names before the union, so the columns line up by position.
        String selFieldStr = String.join(",", DataSetUtils.getFields(unionResult));
        for (int i = 1; i < singleWoffRs.size(); i++) {
            unionResult = unionResult.union(singleWoffRs.get(i).select(selFieldStr));
        }
        return unionResult;
    }

    @Override
    public void schemeAutoWriteOff(ReciprocalScheme scheme) {
        // 先进先出自动核销
        fillAssistVOMap(Collections.singletonList(scheme));
        // fillAssistVOMap has to run before this line so the context is created from a scheme
        // whose assist map is already filled. Its returned map is not needed here.
        ReciprocalContext context = new ReciprocalContext(scheme, false);
        FifoAutoWriteOffService fifoWriteOff = new FifoAutoWriteOffService(context);
        fifoWriteOff.autoWriteOff();
    }

    /**
     * Fills each scheme's assist map: which orgs may use which of the schemes' accounts for each
     * assist field.
     *
     * @return account master id -> its direction and assist fields; null when no account checks one
     */
    private static Map<Long,Tuple<Integer,Set<String>>> fillAssistVOMap(List<ReciprocalScheme> schemes) {
        /** 只包含科目 **/
        Set<Long> acctMasterIds = new HashSet<>(schemes.size());
        // Every account is looked up with the booked date of the last scheme in the list; earlier
        // schemes' dates are overwritten.
        Date bookedDate = new Date();
        for (ReciprocalScheme scheme : schemes) {
            bookedDate = scheme.getBookedDate();
            acctMasterIds.addAll(scheme.getAccountList());
        }

        // Child orgs of all schemes are merged, so each account is queried for the union of orgs.
        Set<Long> useOrgIds = new HashSet<>(schemes.size());
        schemes.forEach(v -> useOrgIds.addAll(v.getChildOrgs()));

        Map<Long, Map<Long,AccountVO>> assistAccountVersionIdToOrgMap = new HashMap<>(8);
        for (Long acctMasterId : acctMasterIds) {
            // Per-account results are merged by assist item id, then by account version id. When
            // two master ids reach the same account version, their org sets are united instead of
            // one replacing the other.
            Map<Long, Map<Long,AccountVO>> singleMap = getAssistAccountVersionIdToOrgMap(useOrgIds,acctMasterId,bookedDate,true);
            singleMap.forEach((k,v) -> {
                Map<Long,AccountVO> fileflexIdMap = assistAccountVersionIdToOrgMap.get(k);
                if (Objects.nonNull(fileflexIdMap)){
                    v.forEach((k1,v1) -> {
                        AccountVO accountVO1 = fileflexIdMap.get(k1);
                        if (Objects.nonNull(accountVO1)){
                            accountVO1.getUserOrgIds().addAll(v1.getUserOrgIds());
                        }else {
                            fileflexIdMap.put(k1,v1);
                        }
                    });
                } else {
                    assistAccountVersionIdToOrgMap.put(k,v);
                }
            });
        }

        /** key为 高级辅助核算ID **/
        if (assistAccountVersionIdToOrgMap.size() == 0){
            // Null rather than an empty map tells callers that no scheme account has an enabled
            // assist item.
            return null;
        }

        /** key为 一级辅助核算number **/
        Map<String, Map<Long,AccountVO>> assistNumAccountVersionIdToOrgMap = new HashMap<>(8);
        SqlBuilder flexSql = new SqlBuilder();
        // Translates each assist item id into its flex field name. If two ids share one flex
        // field, the later row's account map replaces the earlier one.
        flexSql.append("SELECT C.fflexfield, C.fentryid FROM t_bas_flex_property C  WHERE ");
        flexSql.appendIn(" C.fentryid", assistAccountVersionIdToOrgMap.keySet().toArray());
        DB.query(DBRoute.base,flexSql, rs -> {
            while (rs.next()){
                assistNumAccountVersionIdToOrgMap.put(rs.getString("fflexfield"),
                        assistAccountVersionIdToOrgMap.get(rs.getLong("fentryid")));
            }
            return null;
        });

        /** acctmasterId 与 借贷方向的映射 **/
        Map<Long,Tuple<Integer,Set<String>>> acctDcMap = new HashMap<>(assistNumAccountVersionIdToOrgMap.size());
        // Every scheme receives the same account data in its assist map. acctDcMap is rewritten
        // with the same values on each scheme pass. When several account versions share a master
        // id, the last one visited sets its direction and fields.
        for (ReciprocalScheme scheme : schemes) {
            for (Map.Entry<String, Map<Long,AccountVO>> assistMapEntry : assistNumAccountVersionIdToOrgMap.entrySet()) {
                String flexfield = assistMapEntry.getKey();
                Map<Long,AccountVO> acctMapEntry = assistMapEntry.getValue();
                for (Map.Entry<Long, AccountVO> acctVoEntry : acctMapEntry.entrySet()) {
                    AccountVO accountVO = acctVoEntry.getValue();
                    Long acctId = accountVO.getId();
                    long acctMasterid = accountVO.getMasterId();
                    // This looks up the same AccountVO as accountVO, reached again through the
                    // flex field map.
                    Integer acctDc = assistNumAccountVersionIdToOrgMap.get(flexfield).get(acctId).getDc();
                    Set<String> assist = new HashSet<>(2);
                    /** 收集该科目关联的所有辅助核算字段 **/
                    assistNumAccountVersionIdToOrgMap.forEach((k,v) -> {
                        if (v.containsKey(acctId)){
                            assist.add(k);
                        }
                    });
                    acctDcMap.put(acctMasterid, Tuple.create(acctDc,assist));
                    AssistVO assistVO = scheme.getAssistVOMap().get(flexfield);
                    Set<Long> userOrgIds = assistNumAccountVersionIdToOrgMap.get(flexfield).get(acctId).getUserOrgIds();
                    // The AssistVO is created on first use of a flex field. Later accounts add
                    // their master id and orgs to that same object.
                    if (Objects.isNull(assistVO)) {
                        scheme.getAssistVOMap().put(flexfield,
                                new AssistVO(flexfield).addAmongOrg(acctMasterid, userOrgIds));
                    }else {
                        scheme.getAssistVOMap().get(flexfield).addAmongOrg(acctMasterid, userOrgIds);
                    }
                }
            }
        }
        return acctDcMap;
    }

    /**
     * Columns are all write-off fields from RcpWriteOffUtils, so callers get the full result shape
     * with no rows.
     */
    private static DataSet buildEmptyDs(){
        List<WriteOffField> fields = RcpWriteOffUtils.writeoffAllField();
        List<String> buildFields = new ArrayList<>(16);
        List<DataType> buildDt = new ArrayList<>(16);
        for (WriteOffField field : fields) {
            buildFields.add(field.getField());
            buildDt.add(field.getType());
        }
        return RcpWriteOffUtils.buildWriteOffDs(buildFields,buildDt).build();
    }

    /**
     * 按要求构建 一个 空的 DataSet
     * @param schemelist 方案集合
     * @param groupFields 分组字段
     * @param sumFields 合计字段
     * @param flexFields 辅助核算字段
     * @return DataSet
     */
    private static DataSet buildEmptyDataSet(List<ReciprocalScheme> schemelist,List<WriteOffField> groupFields,
                                             List<WriteOffField> sumFields,
                                             List<String> flexFields){
        LOGGER.info("schemelist:{}  groupFields:{} sumFields:{} flexFields:{}",
                schemelist,groupFields,sumFields,flexFields);
        // Columns come in this order: group fields, then sum fields, then each flex field added as
        // a null column.
        List<WriteOffField> fields = new ArrayList<>(groupFields);
        fields.addAll(sumFields);
        List<String> buildFields = new ArrayList<>(16);
        List<DataType> buildDt = new ArrayList<>(16);
        for (WriteOffField field : fields) {
            buildFields.add(field.getField());
            buildDt.add(field.getType());
        }
        DataSet dataSet = RcpWriteOffUtils.buildWriteOffDs(buildFields,buildDt).build();
        for (String flexField : flexFields) {
            dataSet = dataSet.addNullField(flexField);
        }
        LOGGER.info(" DataSet RowMeta:{}",dataSet.getRowMeta());
        return dataSet;
    }

    /**
     * 获取所有辅助核算的 值 与组织的映射
     */
    private static Map<Long, Map<Long/**科目id**/,AccountVO>> getAssistAccountVersionIdToOrgMap(Set<Long> useOrgIds,
            Long acctMasterId,Date terminator,boolean isLeaf) {
        // Maps assist item id to account version id to AccountVO for the subtree of one account,
        // valid at terminator. Three queries fill it, and each query's orgs are added to the same
        // AccountVO for an item and version.
        Map<Long, Map<Long,AccountVO>> assistIdToacctMasterIdToUseOrgMap = new HashMap<>(8);
        // 查询科目表 || 获取科目编码
        long acctTableId = 0;
        String acctNumber = "";
        // Reads the account's long number and account table. With several rows the last one wins;
        // with none, the defaults above stay in place.
        try (DataSet acctDs = QueryServiceHelper.queryDataSet(WriteOffImpl.class.getName(), "bd_accountview",
                "longnumber,accounttable", new QFilter("id", "=", acctMasterId).toArray(), null)) {
            while (acctDs.hasNext()) {
                Row next = acctDs.next();
                acctTableId = next.getLong("accounttable");
                acctNumber = next.getString("longnumber");
            }
        }
        SqlBuilder globalSql = new SqlBuilder();
        /**
         *    查询全局控制的科目辅助核算
         */
        globalSql.append("SELECT distinct a.fid, a.fmasterid,a.flongnumber, a.fdc, t.fasstactitemid FROM t_bd_account a");
        globalSql.append(" inner join t_bd_accountasstactitem t on a.fid = t.fid ");
        // Accounts with control strategy '5' and status 'C' receive every requested org, not orgs
        // read from a table.
        globalSql.append(" where fctrlstrategy = '5' AND fstatus = 'C' and t.fenaccheck = '1'");
        if (isLeaf) {
            globalSql.append(" and fisleaf = ? ", isLeaf);
        }

        // The account is valid only if it starts strictly before terminator and ends on or after
        // it.
        globalSql.append(" and fstartdate < ?", terminator);
        globalSql.append(" and fenddate >= ?", terminator);
        // LIKE keeps every number that begins with the parent's number. The Java check below
        // narrows this to the parent itself and its '_'-separated descendants.
        globalSql.append(" and flongnumber like ?", acctNumber + "%");
        globalSql.append(" and faccounttableid = ?", acctTableId);
        try (DataSet globalDataSet = DB.queryDataSet(AccountUtils.class.getName(), DBRoute.of("gl"),
                globalSql)) {
            for (Row row : globalDataSet) {
                long id = row.getLong("fasstactitemid"); /** 一级辅助核算ID **/
                String flongnumber = row.getString("flongnumber");
                // Example: for acctNumber 1122, rows 1122 and 1122_01 are kept, while 11220, which
                // LIKE also matched, is dropped.
                if (!(acctNumber.equals(flongnumber) || flongnumber.startsWith(acctNumber + "_"))) {
                    /** 不满足核算的科目树 过滤 **/
                    continue;
                }
                // Rows repeating the same item id and account version reuse one AccountVO, so
                // their org ids accumulate in a single set.
                assistIdToacctMasterIdToUseOrgMap.computeIfAbsent(id,k -> new HashMap<>(8)).computeIfAbsent(row.getLong("fid"),
                        x -> new AccountVO(row.getLong("fid"), row.getLong("fmasterid"),
                                row.getInteger("fdc"), new HashSet<>(8))).addUserOrgIds(useOrgIds);
            }
        }

        /**
         * 查询科目使用登记组织
         */
        SqlBuilder sql = new SqlBuilder();
        sql.append("SELECT a.fid,u.fuseorgid,a.fnumber,a.fmasterid,a.flongnumber, a.fdc, t.fasstactitemid  from "
                + "t_bd_accountusereg as u");
        sql.append(" inner join t_Bd_account as a  on a.fid=u.fdataid");
        sql.append(" inner join t_bd_accountasstactitem t on a.fid = t.fid ");
        sql.append(" where t.fenaccheck = '1'");
        sql.append(" and a.fstartdate < ?", terminator);
        sql.append(" and a.fenddate >= ?", terminator);
        if (isLeaf) {
            sql.append(" and a.fisleaf = ? ", isLeaf);
        }

        // With no org ids the IN filter is left out, so the registrations of all orgs are read.
        if (!CollectionUtils.isEmpty(useOrgIds)) {
            sql.appendIn(" and u.fuseorgid ", useOrgIds.toArray());
        }
        sql.append(" and flongnumber like ?", acctNumber + "%");
        sql.append(" and faccounttableid = ? ", acctTableId);
        try (DataSet useregDataSet = DB.queryDataSet(AccountUtils.class.getName(), DBRoute.of("gl"),
                sql)) {
            for (Row row : useregDataSet) {
                long id = row.getLong("fasstactitemid");
                String flongnumber = row.getString("flongnumber");
                if (!(acctNumber.equals(flongnumber) || flongnumber.startsWith(acctNumber + "_"))) {
                    continue;
                }
                // Adds only this row's registered org, unlike the global query, which adds all
                // requested orgs.
                assistIdToacctMasterIdToUseOrgMap.computeIfAbsent(id,k -> new HashMap<>(8)).computeIfAbsent(row.getLong("fid"),
                        x -> new AccountVO(row.getLong("fid"), row.getLong("fmasterid"),
                                row.getInteger("fdc"), new HashSet<>(8))).addUserOrgId(row.getLong("fuseorgid"));
            }
        }

        /**
         * 查询科目使用组织
         */
        SqlBuilder useSql = new SqlBuilder();
        // Applies the same filters as the registration query to the use-org table. Its orgs go
        // into the same AccountVOs, so an org found in both tables appears once.
        useSql.append(
                "SELECT a.fid, a.fmasterid,a.flongnumber, a.fdc,u.fuseorgid, t.fasstactitemid  from "
                        + "t_Bd_account_u as u inner join t_Bd_account as a  on a.fid=u.fdataid  inner join t_bd_accountasstactitem t on a.fid = t.fid  where ");
        useSql.append("  t.fenaccheck = '1'");
        useSql.append(" and a.fstartdate < ?", terminator);
        useSql.append(" and a.fenddate >= ?", terminator);
        if (isLeaf) {
            useSql.append(" and a.fisleaf = ? ", isLeaf);
        }
        if (!CollectionUtils.isEmpty(useOrgIds)) {
            useSql.appendIn(" and u.fuseorgid ", useOrgIds.toArray());
        }
        useSql.append(" and flongnumber like ?", acctNumber + "%");
        useSql.append(" and faccounttableid = ? ", acctTableId);
        try (DataSet dataSet = DB.queryDataSet(AccountUtils.class.getName(), DBRoute.of("gl"),
                useSql)) {
            for (Row row : dataSet) {
                long id = row.getLong("fasstactitemid");
                String flongnumber = row.getString("flongnumber");
                if (!(acctNumber.equals(flongnumber) || flongnumber.startsWith(acctNumber + "_"))) {
                    continue;
                }
                assistIdToacctMasterIdToUseOrgMap.computeIfAbsent(id,k -> new HashMap<>(8)).computeIfAbsent(row.getLong("fid"),
                        x -> new AccountVO(row.getLong("fid"), row.getLong("fmasterid"),
                                row.getInteger("fdc"), new HashSet<>(8))).addUserOrgId(row.getLong("fuseorgid"));
            }
        }
        return assistIdToacctMasterIdToUseOrgMap;
    }

    /**
     * Holds the account version id, master id, direction and org set for one assist item. The org
     * set is mutable and is merged across queries and master ids.
     */
    static class AccountVO{
        public Long id;
        public Long masterId;
        public Integer dc;
        public Set<Long> userOrgIds;

        public AccountVO(Long id, Long masterId, Integer dc, Set<Long> userOrgIds) {
            this.id = id;
            this.masterId = masterId;
            this.dc = dc;
            this.userOrgIds = userOrgIds;
        }

        /**
         * Creates the set when the constructor received null, so merging works without a null
         * check in callers.
         */
        public void addUserOrgIds(Set<Long> userOrgIds){
            if (Objects.isNull(this.userOrgIds)){
                this.userOrgIds = new HashSet<>(8);
            }
            this.userOrgIds.addAll(userOrgIds);
        }
        public void addUserOrgId(Long userOrgId){
            if (Objects.isNull(userOrgIds)){
                userOrgIds = new HashSet<>(8);
            }
            userOrgIds.add(userOrgId);
        }

        public Long getId() {
            return id;
        }

        public Long getMasterId() {
            return masterId;
        }

        public Integer getDc() {
            return dc;
        }

        public Set<Long> getUserOrgIds() {
            return userOrgIds;
        }
    }
}
