-- Stand-in base-data tables (accounts, assist items, currencies, measure units, exchange rates).
-- Booleans are CHAR(1) '1'/'0'.
CREATE TABLE IF NOT EXISTS t_bd_account (
    fid BIGINT PRIMARY KEY, fmasterid BIGINT, fnumber VARCHAR(100), flongnumber VARCHAR(255), fname VARCHAR(255),
    faccounttableid BIGINT, fdc INT DEFAULT 1, fctrlstrategy CHAR(1) DEFAULT '5', fstatus CHAR(1) DEFAULT 'C',
    fisleaf CHAR(1) DEFAULT '1', fstartdate TIMESTAMP, fenddate TIMESTAMP, facctcurrency VARCHAR(20) DEFAULT 'allcurrency',
    fisassist CHAR(1) DEFAULT '0', fisqty CHAR(1) DEFAULT '0', faccheck CHAR(1) DEFAULT '0', fiscash CHAR(1) DEFAULT '0',
    faccounttypeid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_bd_accountasstactitem (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT DEFAULT 0, fasstactitemid BIGINT, fenaccheck CHAR(1) DEFAULT '1'
);
CREATE TABLE IF NOT EXISTS t_bd_accountcurrency (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT DEFAULT 0, fcurrencyid BIGINT
);
CREATE TABLE IF NOT EXISTS t_bd_accountusereg (fdataid BIGINT, fuseorgid BIGINT);
CREATE TABLE IF NOT EXISTS t_bd_account_u (fdataid BIGINT, fuseorgid BIGINT);
CREATE TABLE IF NOT EXISTS t_bd_accounttype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), ftype VARCHAR(20));
CREATE TABLE IF NOT EXISTS t_bas_flex_property (
    fid BIGINT PRIMARY KEY, fentryid BIGINT, fflexfield VARCHAR(50), fname VARCHAR(100), fvaluesource VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS t_bd_currency (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(20), fname VARCHAR(100), famtprecision INT DEFAULT 2, fpriceprecision INT DEFAULT 4
);
CREATE TABLE IF NOT EXISTS t_bd_measureunits (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(20), fname VARCHAR(100), fprecision INT DEFAULT 0, fprecisionaccount CHAR(1) DEFAULT '1'
);
CREATE TABLE IF NOT EXISTS t_bd_exrate (
    fid BIGINT PRIMARY KEY, fexratetableid BIGINT, forgcurid BIGINT, fcurid BIGINT, fexrate DECIMAL(23, 10),
    fratetype CHAR(1) DEFAULT '1', fprecision INT DEFAULT 6, feffectdate TIMESTAMP, fexpirydate TIMESTAMP
);
CREATE TABLE IF NOT EXISTS t_bd_customer (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(255));
