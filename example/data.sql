-- Example data: one block a part, each in its own id range (relations 3000s, reciprocal 4000s,
-- template 5000s, conversion 6000s).

-- Write-off relations: source voucher 3000 with two entries.
INSERT INTO t_gl_voucher (fid) VALUES (3000);
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, fdebitlocal, fcreditlocal, fdebitori, fcreditori, fquantity) VALUES
(3010, 3000, 1, 200, 0, 100, 0, 4), (3011, 3000, 2, 0, 200, 0, 100, 0);

-- Reciprocal write-off: org 4001's book of type 4010, account 4101 (table 4020) checking
-- customer f0001, currency 4030. Customer 4401: debit 100 and 50, credit 120; customer 4402: credit 40.
INSERT INTO t_gl_bookstype (fid, fname) VALUES (4010, 'Reciprocal book');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fbasecurrencyid) VALUES (4011, 4001, 4010, 4020, 4030);
INSERT INTO t_bd_account (fid, fmasterid, flongnumber, fname, faccounttableid, fstartdate, fenddate) VALUES
    (4101, 4101, '4101', 'Receivable', 4020, '2020-01-01', '2099-12-31');
INSERT INTO t_bd_accountasstactitem (fentryid, fid, fasstactitemid) VALUES (4111, 4101, 4301);
INSERT INTO t_bas_flex_property (fid, fentryid, fflexfield, fname) VALUES (4301, 4301, 'f0001', 'Customer');
INSERT INTO t_gl_assgrp (fid, fvalue) VALUES (4501, 'f0001=4401'), (4502, 'f0001=4402');
INSERT INTO t_gl_voucher (fid, fbillno, forgid, fbooktypeid, fbookeddate, fispost) VALUES
    (4601, 'R1', 4001, 4010, '2024-01-10', '1'), (4602, 'R2', 4001, 4010, '2024-02-10', '1'),
    (4603, 'R3', 4001, 4010, '2024-03-10', '1');
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, faccountid, fassgrpid, fcurrencyid, fdebitori, fcreditori) VALUES
    (4701, 4601, 1, 4101, 4501, 4030, 100, 0), (4702, 4602, 1, 4101, 4501, 4030, 50, 0),
    (4703, 4603, 1, 4101, 4501, 4030, 0, 120), (4704, 4603, 2, 4101, 4502, 4030, 0, 40);

-- Voucher template example: ids 5000-5999.
INSERT INTO t_bd_currency (fid, fnumber) VALUES (5001, 'CNY5'), (5002, 'USD5');
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, feffectdate, fexpirydate) VALUES (5001, 5001, 5002, 5001, 7, '2024-01-01', '2024-12-31');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES (5001, 5001, 5001, 5001, 5001, 5001);
-- Org 5001: cash flow set on cash accounts, expiry at the business date.
INSERT INTO t_gl_voucherparam VALUES (5001, 5001, 'cashflowlocalset', '1'), (5001, 5001, 'designcashflow', '1'), (5001, 5001, 'expiredate', 'bizdate');
INSERT INTO t_bd_account (fid, faccounttableid, fiscash, faccheck) VALUES (5101, 5001, '1', '0'), (5102, 5001, '0', '1');
INSERT INTO t_gl_cashflowitem (fid, fisdealactivity) VALUES (5001, '1'), (5002, '0');
INSERT INTO t_bd_customer (fid) VALUES (5001);
INSERT INTO t_gl_comassist VALUES (5001, 1, 'comassist1');
-- The gl_voucher rows also serve the voucher convert example.
INSERT INTO t_gl_voucherextfield VALUES ('gl_voucher', 'extremark'), ('gl_voucher', 'extcustomer'),
    ('gl_vouchertemplate', 'extremark'), ('gl_vouchertemplate', 'extcustomer');
INSERT INTO t_gl_vouchertemplate VALUES (5001, 'TPL5001');
-- Cash in CNY with the local amount only; receivable in USD with the original amount only.
INSERT INTO t_gl_vouchertemplateentry (fentryid, fid, fseq, fedescription, fentrydc, faccountid, fcurrencyid, famountfor, fdebitlocal,
    fmaincfitemid, fmaincfamount, fsuppcfitemid, fsuppcfamount, fcomassist1id, fextremark, fextcustomerid) VALUES
    (5001, 5001, 1, 'Cash received', '1', 5101, 5001, 0, 100, 5001, 100, 5002, 40, 5001, 'from template', 5001),
    (5002, 5001, 2, 'Receivable settled', '0', 5102, 5002, 10, 0, 0, 0, 0, 0, 0, NULL, 0);

-- Voucher conversion: ids 6000-6999. Org 6001's books of type 6001 (source) and 6002 (rate
-- table 6002: USD6 to CNY6 at 7.2), both in CNY6. Accounts 6101, 6102, 6103 go to 6101, 6202, 6203.
-- The extension fields of gl_voucher entries are listed in the template block.
INSERT INTO t_bd_currency (fid, fnumber, fname) VALUES (6001, 'CNY6', 'Yuan'), (6002, 'USD6', 'US dollar');
INSERT INTO t_gl_bookstype (fid, fname) VALUES (6002, 'Report book');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES
    (6011, 6001, 6001, 6001, 6001, 6001), (6012, 6001, 6002, 6001, 6002, 6001);
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, feffectdate, fexpirydate) VALUES
    (6021, 6002, 6002, 6001, 7.2, '2024-01-01', '2024-12-31');
-- 6202 keeps no original currency; 6203 keeps customers (f0001), quantities and expiry dates.
INSERT INTO t_bd_account (fid, fnumber, facctcurrency, fisassist, fisqty, faccheck) VALUES
    (6101, '6101', 'allcurrency', '1', '0', '0'), (6202, '6202', 'nocurrency', '0', '0', '0'), (6203, '6203', 'allcurrency', '1', '1', '1');
INSERT INTO t_bd_accountasstactitem (fentryid, fid, fasstactitemid) VALUES (6115, 6203, 6041);
INSERT INTO t_bas_flex_property (fid, fentryid, fflexfield) VALUES (6051, 6041, 'f0001');
-- Unit 6401: no decimals, truncated.
INSERT INTO t_bd_measureunits (fid, fnumber, fname, fprecision, fprecisionaccount) VALUES (6401, 'BOX6', 'Box', 0, '2');
INSERT INTO t_gl_assgrp (fid, fvalue) VALUES (6301, 'f0001=6501;f0002=6511'), (6302, 'f0001=6501'), (6303, 'f0001=6502;f0002=6511');
INSERT INTO t_gl_voucher (fid, forgid, fbooktypeid, fperiodid, fbookeddate, fbizdate) VALUES (6601, 6001, 6001, 6701, '2024-06-30', '2024-06-28');
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, faccountid, fassgrpid, fcurrencyid, fentrydc, fedescription, flocalrate,
    fdebitori, fcreditori, fdebitlocal, fcreditlocal, fprice, fquantity, fmeasureunitid, fmaincfamount, fextremark) VALUES
    (6611, 6601, 1, 6101, 6301, 6002, '1', 'sale', 7.2, 100, 0, 720, 0, 0, 0, 0, 720, 'remark'),
    (6612, 6601, 2, 6102, 0, 6002, '-1', 'paid', 7, 0, 100, 0, 700, 0, 0, 0, 0, NULL),
    (6613, 6601, 3, 6103, 6301, 6001, '1', 'goods', 1, 300, 0, 300, 0, 5, 7, 6401, 0, NULL),
    (6614, 6601, 4, 6103, 6303, 6001, '1', 'goods', 1, 10, 0, 10, 0, 0, 0, 0, 0, NULL);
