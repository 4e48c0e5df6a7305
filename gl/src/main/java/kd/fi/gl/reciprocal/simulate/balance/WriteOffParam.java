package kd.fi.gl.reciprocal.simulate.balance;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import kd.fi.gl.common.BookInfo;
import kd.fi.gl.reciprocal.simulate.balance.vo.AssistVO;

import org.apache.commons.lang3.tuple.Pair;

/**
 * What a balance write-off of one org and account reads.
 */
public class WriteOffParam {
    final long org;
    final long bookType;
    final Date bookedDate;
    /** The account's master id and its flex fields. */
    Pair<Long, Set<String>> acctToAssist;
    /** The account's direction: 1 debit, -1 credit. */
    Integer accountDc;
    Set<Long> currencys;
    Map<String, AssistVO> assistVOMap;

    /**
     * The accounts are given by master id, so the account table is not read.
     */
    public WriteOffParam(long org, long bookType, long accountTableId, Date bookedDate) {
        this.org = org;
        this.bookType = bookType;
        this.bookedDate = bookedDate;
    }

    /**
     * The org's book of the book type, null when it has none.
     */
    public BookInfo getBookInfo() {
        return BookInfo.get(org, bookType);
    }

    public void setAcctToAssist(Pair<Long, Set<String>> acctToAssist) {
        this.acctToAssist = acctToAssist;
    }

    public void setAccountDc(Integer accountDc) {
        this.accountDc = accountDc;
    }

    public void setCurrencys(Set<Long> currencys) {
        this.currencys = currencys;
    }

    public void setAssistVOMap(Map<String, AssistVO> assistVOMap) {
        this.assistVOMap = assistVOMap;
    }
}
