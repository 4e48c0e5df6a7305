-- Voucher template tables. Booleans are CHAR(1) '1'/'0'.
CREATE TABLE IF NOT EXISTS t_gl_vouchertemplate (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50));
-- A template entry holds one original amount (famountfor) and the local amount on its own side.
CREATE TABLE IF NOT EXISTS t_gl_vouchertemplateentry (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fedescription VARCHAR(255),
    fprice DECIMAL(23, 10) DEFAULT 0, fquantity DECIMAL(23, 10) DEFAULT 0, fentrydc VARCHAR(2),
    faccountid BIGINT DEFAULT 0, fcurrencyid BIGINT DEFAULT 0, fmeasureunitid BIGINT DEFAULT 0, fassgrpid BIGINT DEFAULT 0,
    famountfor DECIMAL(23, 10) DEFAULT 0, flocalrate DECIMAL(23, 10) DEFAULT 1,
    fdebitlocal DECIMAL(23, 10) DEFAULT 0, fcreditlocal DECIMAL(23, 10) DEFAULT 0,
    fmaincfitemid BIGINT DEFAULT 0, fmaincfamount DECIMAL(23, 10) DEFAULT 0, fmaincfassgrpid BIGINT DEFAULT 0,
    fsuppcfitemid BIGINT DEFAULT 0, fsuppcfamount DECIMAL(23, 10) DEFAULT 0,
    fcomassist1id BIGINT DEFAULT 0, fcomassist2id BIGINT DEFAULT 0,
    fextremark VARCHAR(255), fextcustomerid BIGINT DEFAULT 0
);
-- Cash flow items; fisdealactivity marks an operating activity.
CREATE TABLE IF NOT EXISTS t_gl_cashflowitem (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), fisdealactivity CHAR(1) DEFAULT '0');
-- The common assist fields an account table uses: fkey is the entry field, in fseq order.
CREATE TABLE IF NOT EXISTS t_gl_comassist (faccounttableid BIGINT, fseq INT, fkey VARCHAR(50));
-- Voucher settings of an org's book type, by key: bizdatectrlrate, cashflowlocalset,
-- designcashflow ('1' on) and expiredate (bizdate or bookeddate).
CREATE TABLE IF NOT EXISTS t_gl_voucherparam (forgid BIGINT, fbooktypeid BIGINT, fkey VARCHAR(50), fvalue VARCHAR(50));
