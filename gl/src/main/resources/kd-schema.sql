-- General-ledger tables. Booleans are CHAR(1) '1'/'0'.
CREATE TABLE IF NOT EXISTS t_gl_voucher (
    fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), forgid BIGINT, fbooktypeid BIGINT, fperiodid BIGINT,
    fbookeddate TIMESTAMP, fbizdate TIMESTAMP, fispost CHAR(1) DEFAULT '0',
    fsourcebill BIGINT DEFAULT 0, fhasreverse CHAR(1) DEFAULT '0', fagainsttype VARCHAR(10)
);
CREATE TABLE IF NOT EXISTS t_gl_voucherentry (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, faccountid BIGINT, fassgrpid BIGINT DEFAULT 0,
    fcurrencyid BIGINT, fentrydc VARCHAR(2), fedescription VARCHAR(255), flocalrate DECIMAL(23, 10) DEFAULT 1,
    fdebitori DECIMAL(23, 10) DEFAULT 0, fcreditori DECIMAL(23, 10) DEFAULT 0,
    fdebitlocal DECIMAL(23, 10) DEFAULT 0, fcreditlocal DECIMAL(23, 10) DEFAULT 0,
    fprice DECIMAL(23, 10) DEFAULT 0, fquantity DECIMAL(23, 10) DEFAULT 0, fmeasureunitid BIGINT DEFAULT 0,
    fexpiredate TIMESTAMP, fbusinessnum VARCHAR(100), fbiznumrecord VARCHAR(255), forgid BIGINT DEFAULT 0, fperiodid BIGINT DEFAULT 0,
    fmaincfitemid BIGINT DEFAULT 0, fmaincfassgrpid BIGINT DEFAULT 0, fmaincfamount DECIMAL(23, 10) DEFAULT 0,
    fsuppcfitemid BIGINT DEFAULT 0, fsuppcfamount DECIMAL(23, 10) DEFAULT 0,
    fextremark VARCHAR(255), fextcustomerid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS T_GL_REVERSERELATION (
    FID BIGINT PRIMARY KEY, FSRCENTITYID BIGINT, FTARGENTITYID BIGINT, FAGAINSTTYPE VARCHAR(10), FISEFFECTIVE CHAR(1) DEFAULT '1'
);
CREATE TABLE IF NOT EXISTS T_GL_REVERSERELATIONENTRY (
    FENTRYID BIGINT PRIMARY KEY, FID BIGINT, FSEQ INT, FSOURCEENTRYID BIGINT, FMAPPINGENTRYID BIGINT
);
CREATE TABLE IF NOT EXISTS t_gl_bookstype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_gl_accountbook (
    fid BIGINT PRIMARY KEY, forgid BIGINT, fbookstypeid BIGINT, faccounttableid BIGINT, fexratetableid BIGINT, fbasecurrencyid BIGINT
);
-- An assist group: the values of its assist (flex) fields, as "f0001=1001;f0002=2001" in field order.
CREATE TABLE IF NOT EXISTS t_gl_assgrp (fid BIGINT PRIMARY KEY, fvalue VARCHAR(1000));
-- The extension fields of an entity's entry rows, by entity (gl_voucher, the template voucher, ...).
CREATE TABLE IF NOT EXISTS t_gl_voucherextfield (fentity VARCHAR(50), ffield VARCHAR(50));
-- What reciprocal auto write-offs wrote off of a voucher entry, one row a write-off of the entry.
CREATE TABLE IF NOT EXISTS t_gl_rcpwriteoff (fid BIGINT PRIMARY KEY, fentryid BIGINT, famount DECIMAL(23, 10));
