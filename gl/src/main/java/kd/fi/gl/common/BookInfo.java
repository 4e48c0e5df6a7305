package kd.fi.gl.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * An org's account book of one book type: its rate table, local currency and account table.
 */
public class BookInfo {
    private final DynamicObject book;

    private BookInfo(DynamicObject book) {
        this.book = book;
    }

    /**
     * The org's book of that type, or null when the org has none.
     */
    public static BookInfo get(long orgId, long booksTypeId) {
        DynamicObject[] books = BusinessDataServiceHelper.load("gl_accountbook", "id,bookstype,accounttable,exratetable,basecurrency",
                new QFilter("org", "=", orgId).and("bookstype", "=", booksTypeId).toArray());
        return books.length == 0 ? null : new BookInfo(books[0]);
    }

    public String getBooksTypeName() {
        return book.getString("bookstype.name");
    }

    public Long getExRateTable() {
        return book.getLong("exratetable");
    }

    public DynamicObject getLocCurrency() {
        return book.getDynamicObject("basecurrency");
    }

    public long getAccountTableId() {
        return book.getLong("accounttable");
    }
}
