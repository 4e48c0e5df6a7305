/*
 * Keeps reversal relations between source vouchers and their reversing vouchers in step with
 * voucher status, and analyses how much of each source entry has been reversed. The public
 * lifecycle methods (delete, submit, effective, ineffective) turn loaded reversing vouchers into
 * light WriteOffVoucher values, change the relation rows through RelationDAO, then set or clear
 * the has-reverse flag on the source vouchers through VoucherDAO. The relation step runs first
 * because clearing the flag checks which effective relations still remain.
 * querySourceVoucherBalances joins effective relations with entry amounts read in one sharded
 * voucher query. buildEntryMapping picks how reversing entries pair with source entries: by
 * sequence, by stored entry ids, or by ids re-derived and saved back to the relation.
 */
package kd.fi.gl.business.service.voucher.writeoff;

import com.google.common.collect.BiMap;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.xdb.hint.HintCondition;
import kd.bos.xdb.hint.ShardingHintContext;
import kd.bos.xdb.sharding.sql.FilterType;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.gl.enums.WriteOffTypeEnum;
import kd.fi.gl.voucher.IVoucherEntryPK;
import kd.fi.gl.voucher.map.EntryIdMapping;
import kd.fi.gl.voucher.map.EntrySeqMapping;
import kd.fi.gl.voucher.map.IEntryMapping;
import kd.fi.gl.voucher.map.IVoucherMapping;
import kd.fi.gl.voucher.vo.VoucherEntryPK;
import kd.fi.gl.voucher.vo.VoucherPK;
import kd.fi.gl.voucher.writeoff.DynamicWriteOffVoucher;
import kd.fi.gl.voucher.writeoff.WriteOffBalanceMap;
import kd.fi.gl.voucher.writeoff.WriteOffVoucher;

public class WriteOffService {

    /**
     * Each object's primary key becomes the reversing voucher id and its "sourcebill" value the
     * source voucher id; no type or entry mapping is set, so these values only suit id-based
     * relation updates and flag changes.
     */
    private static List<WriteOffVoucher> dynamicToWriteOffVoucher(List<DynamicObject> dynamicWriteOffVouchers) {
        return dynamicWriteOffVouchers.stream()
                .map(x -> {
                    WriteOffVoucher writeOffVoucher = new WriteOffVoucher((Long) x.getPkValue());
                    writeOffVoucher.setSourceVoucher(new VoucherPK(x.getLong("sourcebill")));
                    return writeOffVoucher;
                })
                .collect(Collectors.toList());
    }

    /**
     * 删除对抗关系处理:
     * 1. 删除对抗关系
     * 2. 反写更新对抗凭证状态
     *
     */
    public static void delete(List<DynamicObject> dynamicWriteOffVouchers) {
        // Relations are removed before the flag update so that the later check for remaining
        // effective relations no longer counts them; in the other order, a source reversed only by
        // these vouchers would keep its flag.
        List<WriteOffVoucher> writeOffVouchers = dynamicToWriteOffVoucher(dynamicWriteOffVouchers);
        RelationDAO.delete(writeOffVouchers);
        updateSourceVoucherFlag(writeOffVouchers, false);
    }

    /**
     * 提交时对抗关系处理:
     * 1. 反写更新对抗凭证状态
     */
    public static void submit(List<DynamicObject> dynamicWriteOffVouchers) {
        List<WriteOffVoucher> writeOffVouchers = dynamicToWriteOffVoucher(dynamicWriteOffVouchers);
        // Relation rows are left unchanged here; only the source vouchers are flagged as reversed.
        updateSourceVoucherFlag(writeOffVouchers, true);
    }

    /**
     * 对抗关系生效处理:
     * 1. 更新有效性为有效
     * 2. 反写更新对抗凭证状态
     */
    public static void effective(List<DynamicObject> dynamicWriteOffVouchers) {
        List<WriteOffVoucher> writeOffVouchers = dynamicToWriteOffVoucher(dynamicWriteOffVouchers);
        // The relation is marked effective first, then the sources are flagged; setting the flag
        // to true needs no check of other relations.
        RelationDAO.effective(writeOffVouchers);
        updateSourceVoucherFlag(writeOffVouchers, true);
    }

    /**
     * 对抗关系失效处理:
     * 1. 更新有效性为无效
     * 2. 反写更新对抗凭证状态
     */
    public static void ineffective(List<DynamicObject> dynamicWriteOffVouchers) {
        List<WriteOffVoucher> writeOffVouchers = dynamicToWriteOffVoucher(dynamicWriteOffVouchers);
        // Marking the relations invalid first makes a source voucher whose only effective
        // relations were these lose its flag in the following step.
        RelationDAO.ineffective(writeOffVouchers);
        updateSourceVoucherFlag(writeOffVouchers, false);
    }

    /**
     * 更新源凭证是否被对抗标识
     */
    private static void updateSourceVoucherFlag(List<WriteOffVoucher> writeOffVouchers, boolean flag) {
        // Collecting into a set drops duplicate source ids when several reversing vouchers point
        // to the same source.
        Set<Long> sourceVoucherIds = writeOffVouchers.stream().map(IVoucherMapping::getSourceVoucherId).collect(Collectors.toSet());
        if (flag) {
            //更新被对抗标识为true
            VoucherDAO.updateHasReverse(sourceVoucherIds, true);
        } else {
            //源凭证在数据库中还存在有效对抗关系的，不更新
            Set<Long> reversedSourceIds = RelationDAO.getEffectiveReversedSourceIds(sourceVoucherIds);
            // Example: sources {1, 2}, where source 2 still has another effective relation, leave
            // only {1} to be set to false.
            sourceVoucherIds.removeAll(reversedSourceIds);
            //更新被对抗标识为false
            VoucherDAO.updateHasReverse(sourceVoucherIds, false);
        }
    }

    /**
     * 被对抗凭证余额分析
     *
     * @param sourceVoucherIds         源凭证
     * @param customRelationFilters 对抗关系筛选条件
     * @return 源凭证 -> 源凭证分录与对抗分录余额
     */
    public static Map<Long, WriteOffBalanceMap> querySourceVoucherBalances(Collection<Long> sourceVoucherIds, QFilter[] customRelationFilters) {

        // Keyed by reversing voucher id; only effective relations are returned, and if two
        // relations share a target the later one wins.
        Map<Long, WriteOffVoucher> writeOffVouchers = RelationDAO.queryWriteOffVouchers(sourceVoucherIds, customRelationFilters)
                .stream().collect(Collectors.toMap(IVoucherMapping::getMappingVoucherId, x -> x, (o, n) -> n));
        //源凭证 分录 -> 对抗分录
        Map<Long, WriteOffBalanceMap> result = sourceVoucherIds.stream()
                .collect(Collectors.toMap(x -> x, x -> new WriteOffBalanceMap(), (o, n) -> n));

        // Source and reversing vouchers are read together in one query, so each returned row is
        // one entry of either kind.
        Set<Long> voucherIds = new HashSet<>(writeOffVouchers.keySet());
        voucherIds.addAll(sourceVoucherIds);
        VoucherDAO.query(voucherIds, "id,entries.id,entries.seq,entries.debitlocal,entries.creditlocal,entries.debitori,entries.creditori,entries.quantity",
                "id", voucherRow -> {
                    Long id = voucherRow.getLong(0);
                    // The key carries both entry id and seq, so an id-based or a sequence-based
                    // mapping can resolve it.
                    VoucherEntryPK voucherEntryPK = new VoucherEntryPK(voucherRow.getLong(1), voucherRow.getInteger(2));
                    // A row whose voucher id is a relation target is treated as a reversing entry;
                    // any other row is taken to be a source entry.
                    WriteOffVoucher writeOffVoucher = writeOffVouchers.get(id);
                    // The entry mapping turns the reversing entry key into its source entry key,
                    // and the amounts are added there, so several reversals of one source
                    // accumulate; the five values are debit local, credit local, debit original,
                    // credit original and quantity, in select order.
                    if (writeOffVoucher != null) {
                        //是对抗凭证，获取源凭证分录并累加对抗分录
                        result.get(writeOffVoucher.getSourceVoucher().getId())
                                .get(writeOffVoucher.getEntryMapping().getSourceEntry(voucherEntryPK))
                                .addWriteOffEntry(
                                        voucherRow.getBigDecimal(3),
                                        voucherRow.getBigDecimal(4),
                                        voucherRow.getBigDecimal(5),
                                        voucherRow.getBigDecimal(6),
                                        voucherRow.getBigDecimal(7));
                    } else {
                        //是源凭证，直接设置
                        result.get(id).get(voucherEntryPK).setSourceEntry(
                                voucherRow.getBigDecimal(3),
                                voucherRow.getBigDecimal(4),
                                voucherRow.getBigDecimal(5),
                                voucherRow.getBigDecimal(6),
                                voucherRow.getBigDecimal(7));
                    }
                });

        // Maps are filled in place by the row handler, so the result is complete once the query
        // has been fully read.
        return result;
    }

    /**
     * The strategy is chosen from the voucher's kind and state, then applied to that same voucher.
     */
    public static IEntryMapping<?, ?> buildEntryMapping(WriteOffVoucher writeOffVoucher) {
        return EntryMappingBuildStrategy.get(writeOffVoucher).build(writeOffVoucher);
    }

    /**
     * 直接插入对抗关系
     * @param dynamicWriteOffVouchers 对抗凭证
     */
    public static void insertRelations(Collection<DynamicObject> dynamicWriteOffVouchers) {
        // Wrapping keeps access to the loaded entries, from which the write-off type and entry
        // mapping are read during insertion.
        List<WriteOffVoucher> writeOffVouchers = dynamicWriteOffVouchers.stream()
                .map(DynamicWriteOffVoucher::new).collect(Collectors.toList());
        RelationDAO.insertRelations(writeOffVouchers);
    }

    /**
     * Each constant holds a function that produces the entry mapping for one situation; get
     * selects the constant.
     */
    private enum EntryMappingBuildStrategy {
        /**
         * A freshly built reversing voucher has the same entry order as its source, so pairing by
         * position is enough and nothing is looked up.
         */
        WRITE_OFF_NEW(w -> {
            // 新凭证：源凭证与目标凭证分录按顺序对应
            return new EntrySeqMapping();
        }),
        WRITE_OFF_PARTIAL(w -> {
            // 由部分对抗分录产生的新凭证: 找到源分录id
            DynamicWriteOffVoucher dynamicWriteOffVoucher = (DynamicWriteOffVoucher) w;
            DynamicProperty sourceEntryProp = dynamicWriteOffVoucher.getEntries().getDynamicObjectType().getProperty("writeoffsourceentryid");
            // Map keys are the source entry ids taken from writeoffsourceentryid, values are the
            // new entry ids; insertion order follows the entries and a repeated source id keeps
            // the later entry. Example: entries 501 (source 101) and 502 (source 102) give
            // {101→501, 102→502}.
            Map<Long, Long> entryIdMapping = dynamicWriteOffVoucher.getEntries().stream()
                    .collect(Collectors.toMap(x -> (Long) sourceEntryProp.getValueFast(x), x -> (Long) x.getPkValue(), (o, n) -> n, LinkedHashMap::new));
            return new EntryIdMapping(entryIdMapping);
        }),
        /**
         * Reads the stored relation; with no relation or no entry rows this yields a sequence
         * mapping.
         */
        QUERY_FROM_RELATION(RelationDAO::queryEntryMapping),
        /**
         * Converts a stored sequence-based relation into id pairs and saves them, used when entry
         * ids of an existing voucher have changed.
         */
        UPDATE_RELATION_TO_ENTRY_ID_MAPPING(RelationDAO::updateToEntryIdMapping);

        private final Function<WriteOffVoucher, IEntryMapping<?, ?>> entryMappingBuilder;

        EntryMappingBuildStrategy(Function<WriteOffVoucher, IEntryMapping<?, ?>> entryMappingBuilder) {
            this.entryMappingBuilder = entryMappingBuilder;
        }

        public IEntryMapping<?, ?> build(WriteOffVoucher writeOffVoucher) {
            return entryMappingBuilder.apply(writeOffVoucher);
        }

        /**
         * Checks run in order: partial-reversal property, then whether the voucher is new, then
         * whether entry ids changed; anything not wrapped as DynamicWriteOffVoucher reads the
         * stored relation.
         */
        private static EntryMappingBuildStrategy get(WriteOffVoucher writeOffVoucher) {
            if (writeOffVoucher instanceof DynamicWriteOffVoucher) {
                DynamicWriteOffVoucher dynamicWriteOffVoucher = (DynamicWriteOffVoucher) writeOffVoucher;
                // 分录上有writeoffsourceentryid属性，说明是由部分对抗分录产生的凭证
                DynamicProperty sourceEntryProp = dynamicWriteOffVoucher.getEntries().getDynamicObjectType().getProperty("writeoffsourceentryid");
                // Only the presence of the property on the entry type is tested, not whether any
                // entry has a value in it.
                if (sourceEntryProp != null) {
                    return WRITE_OFF_PARTIAL;
                }
                DataEntityState dataEntityState = dynamicWriteOffVoucher.getVoucher().getDataEntityState();
                // 数据不来自数据库，那么是新产生的凭证
                if (!dataEntityState.getFromDatabase()) {
                    return WRITE_OFF_NEW;
                }

                // 数据来自数据库，且分录id有发生变动，则需要同步更新对抗关系
                // 从快照里获取之前的分录id集合
                Set<Object> voucherEntryOidSet = dataEntityState.getPkSnapshotSet().Snapshots.stream()
                        .filter(pkSnapshot -> "t_gl_voucherentry".equalsIgnoreCase(pkSnapshot.TableName) && pkSnapshot.Oids != null)
                        .flatMap(pkSnapshot -> Arrays.stream(pkSnapshot.Oids))
                        .collect(Collectors.toSet());
                // 剔除现在的分录id,有剩余即表示有分录id发生变动
                voucherEntryOidSet.removeAll(dynamicWriteOffVoucher.getEntries().stream().map(DataEntityBase::getPkValue).collect(Collectors.toSet()));
                // Example: snapshot {11, 12} and current entries {11, 13} leave {12}, so relations
                // are updated; if entries were only added, nothing remains and the stored relation
                // is read as it is.
                if (!voucherEntryOidSet.isEmpty()) {
                    return UPDATE_RELATION_TO_ENTRY_ID_MAPPING;
                }
                return QUERY_FROM_RELATION;
            }
            // 非 DynamicWriteOffVoucher 时从对抗关系查询
            return QUERY_FROM_RELATION;
        }

    }

    /**
     * Works on the gl_reverserelation entity through the ORM for reads and saves, and through
     * direct SQL on T_GL_REVERSERELATION for deletes and effectiveness changes.
     */
    private static class RelationDAO {
        /**
         * 对抗关系单据标识
         */
        private static final String GL_REVERSERELATION = "gl_reverserelation";

        private static final String SRCENTITY = "srcentity";
        private static final String TARGENTITY = "targentity";
        private static final String ISEFFECTIVE = "iseffective";
        private static final String AGAINSTTYPE = "againsttype";


        private static final String ENTRYENTITY = "entryentity";
        private static final String SOURCEENTRYID = "sourceentryid";
        private static final String MAPPINGENTRYID = "mappingentryid";
        /**
         * The entry entity and its seq and id fields are selected so that
         * getEntryMappingOnRelation can rebuild id mappings from loaded relations.
         */
        private static final String RELATION_SELECT = SRCENTITY + "," + TARGENTITY + "," + AGAINSTTYPE + ","
                + ENTRYENTITY + "," + ENTRYENTITY + "." + "seq" + "," + ENTRYENTITY + "." + SOURCEENTRYID + "," + ENTRYENTITY + "." + MAPPINGENTRYID;

        /**
         * Only effective relations are returned, because queryRelations always adds the
         * effectiveness filter.
         */
        protected static List<WriteOffVoucher> queryWriteOffVouchers(Collection<Long> sourceVoucherIds, QFilter[] customRelationFilters) {
            DynamicObject[] relations = queryRelations(sourceVoucherIds, customRelationFilters);
            List<WriteOffVoucher> writeOffVouchers = new ArrayList<>(relations.length);
            for (DynamicObject relation : relations) {
                WriteOffVoucher writeOffVoucher = new WriteOffVoucher(relation.getLong(TARGENTITY));
                writeOffVoucher.setSourceVoucher(new VoucherPK(relation.getLong(SRCENTITY)));
                // The stored againsttype code is turned back into the enum value.
                writeOffVoucher.setWriteOffType(WriteOffTypeEnum.get(relation.getString(AGAINSTTYPE)));
                writeOffVoucher.setEntryMapping(getEntryMappingOnRelation(relation));

                writeOffVouchers.add(writeOffVoucher);
            }
            return writeOffVouchers;
        }

        /**
         * 通过 源凭证和对抗凭证 找到 分录关系
         */
        protected static IEntryMapping<? extends IVoucherEntryPK, ? extends IVoucherEntryPK> queryEntryMapping(WriteOffVoucher writeOffVoucher) {
            // A missing relation becomes null, which getEntryMappingOnRelation turns into a
            // sequence mapping.
            return getEntryMappingOnRelation(queryRelation(writeOffVoucher).orElse(null));
        }

        /**
         * 通过 源凭证和对抗凭证 找到 分录关系，并更新到对应的关系表上
         */
        protected static EntryIdMapping updateToEntryIdMapping(WriteOffVoucher writeOffVoucher) {
            // 如果分录关系已经是 EntryIdMapping 则说明不需要更新，直接返回
            IEntryMapping<?, ?> entryMapping = writeOffVoucher.getEntryMapping();
            // An id mapping already on the voucher is returned as is, with no database access.
            if (entryMapping instanceof EntryIdMapping) {
                return (EntryIdMapping) entryMapping;
            }


            Optional<DynamicObject> relation = queryRelation(writeOffVoucher);
            if (!relation.isPresent()) {
                // Converting requires an existing effective relation; otherwise a business
                // exception naming both voucher ids is thrown.
                throw new KDBizException(new ErrorCode("fi.gl.voucher.write_off_error", "Relation of source voucher %s and mapping voucher %s not exists. "),
                        writeOffVoucher.getSourceVoucherId(), writeOffVoucher.getMappingVoucherId());
            }
            DynamicObject dynamicRelation = relation.get();

            // 对抗关系已经是 EntryIdMapping 不需要更新，直接返回
            entryMapping = getEntryMappingOnRelation(dynamicRelation);
            // A relation whose rows already hold entry id pairs is returned without being
            // rewritten.
            if (entryMapping instanceof EntryIdMapping) {
                return (EntryIdMapping) entryMapping;
            }

            // 查询凭证分录按照seq排序对照出对应的分录
            Map<Integer, Long[]> entryMap = new LinkedHashMap<>(16);
            // Both vouchers' entries come back ordered by seq; for each seq, slot 0 holds the
            // source entry id and slot 1 the reversing entry id. Example: source seq 1 id 101 and
            // reversing seq 1 id 201 give [101, 201].
            VoucherDAO.query(Arrays.asList(writeOffVoucher.getSourceVoucherId(), writeOffVoucher.getMappingVoucherId()), "id,entries.seq,entries.id", "entries.seq", row -> {
                Long[] entryPair = entryMap.computeIfAbsent(row.getInteger(1), k -> new Long[2]);
                Long entryId = row.getLong(2);
                if (Objects.equals(row.getLong(0), writeOffVoucher.getSourceVoucherId())) {
                    entryPair[0] = entryId;
                } else {
                    entryPair[1] = entryId;
                }
            });

            // Each seq pair becomes one source→reversing entry id entry, in seq order.
            EntryIdMapping entryIdMapping = new EntryIdMapping(entryMap.values()
                    .stream()
                    .collect(Collectors.toMap(x -> x[0], x -> x[1], (o, n) -> n, LinkedHashMap::new)));

            // 设置关系行
            DynamicObjectCollection collection = dynamicRelation.getDynamicObjectCollection(ENTRYENTITY);
            // Old rows are cleared so the relation holds only the new id pairs rather than
            // appending to earlier rows.
            collection.clear();
            Map<Long, Long> mapping = entryIdMapping.getMapping();
            for (Map.Entry<Long, Long> mappingEntry : mapping.entrySet()) {
                DynamicObject entry = collection.addNew();
                // After addNew the collection size equals the new row's position, so seq numbers
                // run 1, 2, 3 and so on.
                entry.set("seq", collection.size());
                entry.set(SOURCEENTRYID, mappingEntry.getKey());
                entry.set(MAPPINGENTRYID, mappingEntry.getValue());
            }

            // 更新到数据库
            SaveServiceHelper.save(new DynamicObject[]{dynamicRelation});
            // The returned mapping matches the rows just saved on the relation.
            return entryIdMapping;
        }

        /**
         * Each relation is saved as effective; entry rows are written only for id mappings, so a
         * sequence mapping leaves the entry entity empty, which is read back later as a sequence
         * mapping.
         */
        protected static void insertRelations(Collection<WriteOffVoucher> writeOffVouchers) {
            DynamicObject[] relations = writeOffVouchers.stream().map(x -> {
                DynamicObject relation = BusinessDataServiceHelper.newDynamicObject(GL_REVERSERELATION);
                relation.set(SRCENTITY, x.getSourceVoucherId());
                relation.set(TARGENTITY, x.getMappingVoucherId());
                relation.set(AGAINSTTYPE, x.getWriteOffType().getCode());
                relation.set(ISEFFECTIVE, true);

                IEntryMapping<?, ?> entryMapping = x.getEntryMapping();
                if (entryMapping instanceof EntryIdMapping) {
                    DynamicObjectCollection entries = relation.getDynamicObjectCollection(ENTRYENTITY);

                    BiMap<Long, Long> mapping = ((EntryIdMapping) entryMapping).getMapping();
                    for (Map.Entry<Long, Long> mappingEntry : mapping.entrySet()) {
                        DynamicObject entry = entries.addNew();
                        entry.set("seq", entries.size());
                        entry.set(SOURCEENTRYID, mappingEntry.getKey());
                        entry.set(MAPPINGENTRYID, mappingEntry.getValue());
                    }
                }
                return relation;
            }).toArray(DynamicObject[]::new);

            // All relations are saved in a single batch call.
            SaveServiceHelper.save(relations);
        }

        /**
         * Matching is by reversing voucher id only, so every relation of those reversing vouchers
         * is removed whatever its source.
         */
        protected static void delete(Collection<WriteOffVoucher> writeOffVouchers) {
            // 通过对抗凭证id来删除
            whereMappingIdIn(writeOffVouchers, "DELETE FROM T_GL_REVERSERELATION");
        }

        protected static void ineffective(Collection<WriteOffVoucher> writeOffVouchers) {
            // Effectiveness is stored as the strings '0' and '1'.
            whereMappingIdIn(writeOffVouchers, "UPDATE T_GL_REVERSERELATION SET FISEFFECTIVE = '0'");
        }

        protected static void effective(Collection<WriteOffVoucher> writeOffVouchers) {
            whereMappingIdIn(writeOffVouchers, "UPDATE T_GL_REVERSERELATION SET FISEFFECTIVE = '1'");
        }

        /**
         * Returns the subset of the given source ids that still have at least one effective
         * relation.
         */
        protected static Set<Long> getEffectiveReversedSourceIds(Collection<Long> sourceVoucherIds) {
            Set<Long> result = new HashSet<>(sourceVoucherIds.size());
            try (DataSet relationDataSet = QueryServiceHelper.queryDataSet(
                    RelationDAO.class.getName(),
                    GL_REVERSERELATION,
                    SRCENTITY,
                    new QFilter(SRCENTITY, "in", sourceVoucherIds).and(ISEFFECTIVE, "=", true).toArray(),
                    null
            )) {
                relationDataSet.forEachRemaining(x -> result.add(x.getLong(0)));
            }

            return result;
        }

        /**
         * An empty collection issues no statement; target ids are made distinct and bound as
         * parameters. Example: three vouchers with two distinct targets bind two parameters.
         */
        private static void whereMappingIdIn(Collection<WriteOffVoucher> writeOffVouchers, String sqlPrefix) {
            if (CollectionUtils.isEmpty(writeOffVouchers)) {
                return;
            }
            Object[] params = writeOffVouchers.stream().map(IVoucherMapping::getMappingVoucherId).distinct().toArray();
            DB.execute(
                    DBRoute.of("gl"),
                    sqlPrefix + " WHERE FTARGENTITYID IN " + QFilterBuilder.buildSQLParamHolder(params.length),
                    params
            );
        }

        /**
         * Narrows to one source and one target and takes the first match, returning empty when
         * none exists.
         */
        private static Optional<DynamicObject> queryRelation(WriteOffVoucher writeOffVoucher) {
            DynamicObject[] relations = queryRelations(Collections.singletonList(writeOffVoucher.getSourceVoucherId()),
                    new QFilter(TARGENTITY, "=", writeOffVoucher.getMappingVoucherId()).toArray());
            return Optional.ofNullable(relations.length > 0 ? relations[0] : null);
        }

        /**
         * The effectiveness filter is always applied; custom filters are appended to the filter
         * list alongside it.
         */
        private static DynamicObject[] queryRelations(Collection<Long> sourceVoucherIds, QFilter[] customRelationFilters) {
            List<QFilter> filters = Lists.newArrayList(
                    new QFilter(SRCENTITY, "in", sourceVoucherIds),
                    new QFilter(ISEFFECTIVE, "=", true)
            );
            if (ArrayUtils.isNotEmpty(customRelationFilters)) {
                filters.addAll(Lists.newArrayList(customRelationFilters));
            }
            return BusinessDataServiceHelper.load(GL_REVERSERELATION, RELATION_SELECT, filters.toArray(new QFilter[0]));
        }

        /**
         * Without a relation or entry rows, entries pair by sequence; otherwise rows give
         * source→mapping entry id pairs in row order, and a repeated source id keeps the later
         * row.
         */
        private static IEntryMapping<? extends IVoucherEntryPK, ? extends IVoucherEntryPK> getEntryMappingOnRelation(DynamicObject relation) {
            DynamicObjectCollection entryRelation;
            if (relation == null || CollectionUtils.isEmpty(entryRelation = relation.getDynamicObjectCollection(ENTRYENTITY))) {
                return new EntrySeqMapping();
            }
            return new EntryIdMapping(entryRelation.stream()
                    .collect(Collectors.toMap(x -> x.getLong(SOURCEENTRYID), x -> x.getLong(MAPPINGENTRYID), (o, n) -> n, LinkedHashMap::new))
            );
        }
    }

    /**
     * Voucher reads and flag updates set a sharding hint on the voucher id so they reach the
     * shards holding those vouchers.
     */
    private static class VoucherDAO {

        /**
         * Resources close in reverse order, so the dataset is closed before the sharding hint is
         * released.
         */
        private static void query(Collection<Long> voucherIds, String selectFields, String orderBys, Consumer<Row> rowHandler) {
            // 拆库执行 voucher 查询
            try (
                    ShardingHintContext ignored = ShardingHintContext.createAndSet(
                            "t_gl_voucher",
                            new HintCondition("fid", FilterType.in_range, voucherIds)
                    );
                    DataSet voucherDataSet = QueryServiceHelper.queryDataSet(VoucherDAO.class.getName(),
                            "gl_voucher",
                            selectFields,
                            new QFilter("id", "in", voucherIds).toArray(),
                            orderBys)
            ) {
                // Rows reach the handler in the requested order while the dataset is still open.
                for (Row row : voucherDataSet) {
                    rowHandler.accept(row);
                }
            }
        }

        /**
         * An empty set issues no update.
         */
        private static void updateHasReverse(Set<Long> voucherIdSet, boolean reversed) {
            if (CollectionUtils.isEmpty(voucherIdSet)) {
                return;
            }

            try (
                    ShardingHintContext ignored = ShardingHintContext.createAndSet(
                            "t_gl_voucher",
                            new HintCondition("fid", FilterType.in_range, voucherIdSet)
                    )
            ) {
                // The flag is written as '1' or '0'; ids are bound as parameters, one placeholder
                // per id.
                String sql = "UPDATE T_GL_VOUCHER SET FHASREVERSE = " + (reversed ? "'1'" : "'0'") + " WHERE FID IN ";
                DB.execute(DBRoute.of("gl"), sql + QFilterBuilder.buildSQLParamHolder(voucherIdSet.size()), voucherIdSet.toArray());
            }
        }
    }
}
