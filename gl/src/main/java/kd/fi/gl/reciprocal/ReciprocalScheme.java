package kd.fi.gl.reciprocal;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.fi.gl.enums.WriteOffMode;
import kd.fi.gl.reciprocal.simulate.balance.vo.AssistVO;

/**
 * A reciprocal write-off scheme: whose entries (child orgs of a book type, accounts, currencies, up
 * to a booked date) are written off, and how.
 */
public class ReciprocalScheme {
    private final long bookType;
    private final long accountTableId;
    private final List<Long> accountList;
    private final List<Long> childOrgs;
    private final List<Long> currencyList;
    private final Date bookedDate;
    private final WriteOffMode writeOffMode;
    private boolean showByamount;
    private final Map<String, AssistVO> assistVOMap = new HashMap<>(8);

    /**
     * @param accountList master ids of the accounts
     */
    public ReciprocalScheme(long bookType, long accountTableId, List<Long> accountList, List<Long> childOrgs,
                            List<Long> currencyList, Date bookedDate, WriteOffMode writeOffMode) {
        this.bookType = bookType;
        this.accountTableId = accountTableId;
        this.accountList = accountList;
        this.childOrgs = childOrgs;
        this.currencyList = currencyList;
        this.bookedDate = bookedDate;
        this.writeOffMode = writeOffMode;
    }

    public long getBookType() {
        return bookType;
    }

    public long getAccountTableId() {
        return accountTableId;
    }

    public List<Long> getAccountList() {
        return accountList;
    }

    public List<Long> getChildOrgs() {
        return childOrgs;
    }

    public List<Long> getCurrencyList() {
        return currencyList;
    }

    public Date getBookedDate() {
        return bookedDate;
    }

    public WriteOffMode getWriteOffMode() {
        return writeOffMode;
    }

    /**
     * Whether a balance-mode scheme is shown by amount.
     */
    public boolean isShowByamount() {
        return showByamount;
    }

    public void setShowByamount(boolean showByamount) {
        this.showByamount = showByamount;
    }

    /**
     * Flex field of each assist item the scheme's accounts check -> which orgs may use which account
     * for it. WriteOffImpl fills it before it simulates or writes off the scheme; the entry
     * write-off reads it.
     */
    public Map<String, AssistVO> getAssistVOMap() {
        return assistVOMap;
    }
}
