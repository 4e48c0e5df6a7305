-- Example data: one block a part, each in its own id range (relations 3000s, reciprocal 4000s,
-- template 5000s, conversion 6000s). Shared rows stand once, in the first block that needs them.

-- Write-off relations (J5-J10): source voucher 3000 of org 3001, book type 3002, with two entries.
INSERT INTO t_gl_voucher (fid, fbillno, forgid, fbooktypeid, fsourcebill, fhasreverse) VALUES (3000, 'REL-0001', 3001, 3002, 0, '0');
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, fedescription, fdebitlocal, fcreditlocal, fdebitori, fcreditori, fquantity) VALUES
(3010, 3000, 1, 'goods bought', 200, 0, 100, 0, 4),
(3011, 3000, 2, 'payable', 0, 200, 0, 100, 0);

-- Reciprocal write-off (J1-J4): orgs 4001, 4002 (books) and 4003 (none), book type 4010, account table
-- 4020, currency 4030, customer field f0001 (assist item 4301). Accounts: 4101 controlled globally,
-- 4102 used by 4001 and 4002, 4103 whose only version ended before the booked date.
INSERT INTO t_gl_bookstype (fid, fnumber, fname) VALUES (4010, 'RB', 'Reciprocal book');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES
    (4011, 4001, 4010, 4020, 0, 4030), (4012, 4002, 4010, 4020, 0, 4030);
INSERT INTO t_bd_account (fid, fmasterid, fnumber, flongnumber, fname, faccounttableid, fctrlstrategy, fstartdate, fenddate) VALUES
    (4101, 4101, '4101', '4101', 'Receivable A', 4020, '5', '2020-01-01', '2099-12-31'),
    (4102, 4102, '4102', '4102', 'Receivable B', 4020, '2', '2020-01-01', '2099-12-31'),
    (4103, 4103, '4103', '4103', 'Closed C', 4020, '5', '2020-01-01', '2021-01-01');
INSERT INTO t_bd_accountasstactitem (fentryid, fid, fasstactitemid) VALUES (4111, 4101, 4301), (4112, 4102, 4301), (4113, 4103, 4301);
INSERT INTO t_bd_accountusereg (fdataid, fuseorgid) VALUES (4102, 4001);
INSERT INTO t_bd_account_u (fdataid, fuseorgid) VALUES (4102, 4002);
INSERT INTO t_bas_flex_property (fid, fentryid, fflexfield, fname) VALUES (4301, 4301, 'f0001', 'Customer');
INSERT INTO t_gl_assgrp (fid, fvalue) VALUES (4501, 'f0001=4401'), (4502, 'f0001=4402');
INSERT INTO t_gl_voucher (fid, fbillno, forgid, fbooktypeid, fbookeddate, fispost) VALUES
    (4601, 'R1', 4001, 4010, '2024-01-10', '1'), (4602, 'R2', 4001, 4010, '2024-02-10', '1'),
    (4603, 'R3', 4001, 4010, '2024-03-10', '1'), (4604, 'R4', 4003, 4010, '2024-03-10', '1'),
    (4605, 'R5', 4002, 4010, '2024-03-10', '1');
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, faccountid, fassgrpid, fcurrencyid, fdebitori, fcreditori) VALUES
    (4701, 4601, 1, 4101, 4501, 4030, 100, 0), (4702, 4602, 1, 4101, 4501, 4030, 50, 0),
    (4703, 4603, 1, 4101, 4501, 4030, 0, 120), (4704, 4603, 2, 4101, 4502, 4030, 0, 40),
    (4705, 4604, 1, 4102, 4501, 4030, 10, 0), (4706, 4604, 2, 4103, 4501, 4030, 10, 0),
    (4707, 4604, 3, 4101, 4501, 4030, 5, 0), (4708, 4605, 1, 4102, 4501, 4030, 30, 0);

-- Voucher template example (job J11): ids 5000-5999.
INSERT INTO t_bd_currency (fid, fnumber, fname, famtprecision, fpriceprecision) VALUES (5001, 'CNY5', 'Yuan', 2, 4), (5002, 'USD5', 'US dollar', 2, 4);
-- Rate table 5001, USD to CNY: 7 in January 2024, 7.2 from February.
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, fratetype, fprecision, feffectdate, fexpirydate) VALUES
    (5001, 5001, 5002, 5001, 7, '1', 6, '2024-01-01', '2024-01-31'), (5002, 5001, 5002, 5001, 7.2, '1', 6, '2024-02-01', '2024-12-31');
INSERT INTO t_gl_bookstype (fid, fnumber, fname) VALUES (5001, 'BT5001', 'Template book');
-- Orgs 5001, 5002, 5003, each with a book of type 5001 on account table 5001.
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES
    (5001, 5001, 5001, 5001, 5001, 5001), (5002, 5002, 5001, 5001, 5001, 5001), (5003, 5003, 5001, 5001, 5001, 5001);
-- Org 5001: rates at the business date, cash flow set on cash accounts, expiry at the business date.
-- Org 5002: rates at the book date, cash flow set on the other accounts, expiry at the book date.
-- Org 5003: cash flow may not be set.
INSERT INTO t_gl_voucherparam (forgid, fbooktypeid, fkey, fvalue) VALUES
    (5001, 5001, 'bizdatectrlrate', '1'), (5001, 5001, 'cashflowlocalset', '1'), (5001, 5001, 'designcashflow', '1'), (5001, 5001, 'expiredate', 'bizdate'),
    (5002, 5001, 'bizdatectrlrate', '0'), (5002, 5001, 'cashflowlocalset', '0'), (5002, 5001, 'designcashflow', '1'), (5002, 5001, 'expiredate', 'bookeddate'),
    (5003, 5001, 'designcashflow', '0');
-- Account type codes: '1' asset, '6' profit and loss, '7' budget.
INSERT INTO t_bd_accounttype (fid, fnumber, fname, ftype) VALUES (5001, 'AT51', 'Asset', '1'), (5006, 'AT56', 'Profit and loss', '6'), (5007, 'AT57', 'Budget', '7');
INSERT INTO t_bd_account (fid, fmasterid, fnumber, flongnumber, fname, faccounttableid, fiscash, faccheck, faccounttypeid) VALUES
    (5101, 5101, '5101', '5101', 'Cash', 5001, '1', '0', 5001),
    (5102, 5102, '5102', '5102', 'Receivable', 5001, '0', '1', 5001),
    (5103, 5103, '5103', '5103', 'Revenue', 5001, '0', '0', 5006),
    (5104, 5104, '5104', '5104', 'Budget expense', 5001, '0', '0', 5007);
INSERT INTO t_gl_cashflowitem (fid, fnumber, fname, fisdealactivity) VALUES (5001, 'CF51', 'Sales receipts', '1'), (5002, 'CF52', 'Other receipts', '0');
INSERT INTO t_bd_customer (fid, fnumber, fname) VALUES (5001, 'C5001', 'Template customer');
INSERT INTO t_bd_measureunits (fid, fnumber, fname) VALUES (5001, 'KG5', 'Kilogram');
INSERT INTO t_gl_assgrp (fid, fvalue) VALUES (5001, 'f0001=5001'), (5002, 'f0001=5001');
-- Account table 5001 uses the common assist field comassist1.
INSERT INTO t_gl_comassist (faccounttableid, fseq, fkey) VALUES (5001, 1, 'comassist1');
INSERT INTO t_gl_voucherextfield (fentity, ffield) VALUES ('gl_voucher', 'extremark'), ('gl_voucher', 'extcustomer'),
    ('gl_vouchertemplate', 'extremark'), ('gl_vouchertemplate', 'extcustomer');
INSERT INTO t_gl_vouchertemplate (fid, fnumber) VALUES (5001, 'TPL5001');
-- Entries: cash in CNY with the local amount only; receivable in USD with the original amount only;
-- revenue in USD with both; budget with no currency; one with nothing chosen.
INSERT INTO t_gl_vouchertemplateentry (fentryid, fid, fseq, fedescription, fprice, fquantity, fentrydc, faccountid, fcurrencyid, fmeasureunitid, fassgrpid,
    famountfor, flocalrate, fdebitlocal, fcreditlocal, fmaincfitemid, fmaincfamount, fmaincfassgrpid, fsuppcfitemid, fsuppcfamount,
    fcomassist1id, fextremark, fextcustomerid) VALUES
    (5001, 5001, 1, 'Cash received', 2, 50, '1', 5101, 5001, 5001, 5001, 0, 3, 100, 0, 5001, 100, 5002, 5002, 40, 5001, 'from template', 5001),
    (5002, 5001, 2, 'Receivable settled', 0, 0, '0', 5102, 5002, 0, 0, 10, 1, 0, 0, 5001, 70, 0, 5002, 30, 0, NULL, 0),
    (5003, 5001, 3, 'Revenue', 0, 0, '1', 5103, 5002, 0, 0, 10, 1, 75, 0, 0, 0, 0, 5002, 20, 0, NULL, 0),
    (5004, 5001, 4, 'Budget', 0, 0, '0', 5104, 0, 0, 0, 5, 1.3, 0, 6, 5001, 6, 0, 0, 0, 0, NULL, 0),
    (5005, 5001, 5, 'To be filled', 0, 0, '0', 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 5002, 20, 0, NULL, 0);

-- Voucher conversion example (job J12): ids 6000-6999. Org 6001 keeps three books: type 6001 (source,
-- local CNY6, rate table 6001), 6002 (local CNY6, rate table 6002), 6003 (local USD6, rate table 6003).
INSERT INTO t_bd_currency (fid, fnumber, fname, famtprecision, fpriceprecision) VALUES
    (6001, 'CNY6', 'Yuan', 2, 4), (6002, 'USD6', 'US dollar', 2, 4), (6003, 'HKD6', 'HK dollar', 2, 4);
INSERT INTO t_gl_bookstype (fid, fnumber, fname) VALUES (6001, 'BT6001', 'Main book'), (6002, 'BT6002', 'Report book'), (6003, 'BT6003', 'USD book');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES
    (6011, 6001, 6001, 6001, 6001, 6001), (6012, 6001, 6002, 6001, 6002, 6001), (6013, 6001, 6003, 6001, 6003, 6002);
-- Table 6002: USD6 to CNY6 at 7.2 direct; table 6003: CNY6 to USD6 at 7.2 indirect (USD = CNY / 7.2). No HKD6 rate.
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, fratetype, fprecision, feffectdate, fexpirydate) VALUES
    (6021, 6002, 6002, 6001, 7.2, '1', 6, '2024-01-01', '2024-12-31'), (6022, 6003, 6001, 6002, 7.2, '2', 6, '2024-01-01', '2024-12-31');
-- Assist items 6041 (customer, f0001) and 6042 (department, f0002).
INSERT INTO t_bas_flex_property (fid, fentryid, fflexfield, fname) VALUES (6051, 6041, 'f0001', 'Customer'), (6052, 6042, 'f0002', 'Department');
-- Accounts on table 6001. Mapping: 6101 -> 6101, 6102 -> 6202 (no original currency, no assist),
-- 6103 -> 6203 (customer only, quantity, expiry check); 6104 has none.
INSERT INTO t_bd_account (fid, fmasterid, fnumber, flongnumber, fname, faccounttableid, facctcurrency, fisassist, fisqty, faccheck) VALUES
    (6101, 6101, '6101', '6101', 'Receivable', 6001, 'allcurrency', '1', '0', '0'),
    (6102, 6102, '6102', '6102', 'Bank USD', 6001, 'allcurrency', '0', '0', '0'),
    (6103, 6103, '6103', '6103', 'Goods', 6001, 'allcurrency', '1', '1', '0'),
    (6104, 6104, '6104', '6104', 'Other', 6001, 'allcurrency', '0', '0', '0'),
    (6202, 6202, '6202', '6202', 'Bank', 6001, 'nocurrency', '0', '0', '0'),
    (6203, 6203, '6203', '6203', 'Goods by customer', 6001, 'allcurrency', '1', '1', '1');
INSERT INTO t_bd_accountasstactitem (fentryid, fid, fseq, fasstactitemid) VALUES
    (6111, 6101, 1, 6041), (6112, 6101, 2, 6042), (6113, 6103, 1, 6041), (6114, 6103, 2, 6042), (6115, 6203, 1, 6041);
-- Unit 6401: no decimals, truncated (precision mode '2').
INSERT INTO t_bd_measureunits (fid, fnumber, fname, fprecision, fprecisionaccount) VALUES (6401, 'BOX6', 'Box', 0, '2');
INSERT INTO t_bd_customer (fid, fnumber, fname) VALUES (6501, 'C6501', 'Customer A'), (6502, 'C6502', 'Customer B');
INSERT INTO t_gl_assgrp (fid, fvalue) VALUES (6301, 'f0001=6501;f0002=6511'), (6302, 'f0001=6501'), (6303, 'f0001=6502;f0002=6511');
-- The extension fields of gl_voucher entries are listed in the template block above.
-- Source voucher 6601 in book type 6001.
INSERT INTO t_gl_voucher (fid, fbillno, forgid, fbooktypeid, fperiodid, fbookeddate, fbizdate) VALUES
    (6601, 'CONV-0001', 6001, 6001, 6701, '2024-06-30', '2024-06-28');
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, faccountid, fassgrpid, fcurrencyid, fentrydc, fedescription, flocalrate,
    fdebitori, fcreditori, fdebitlocal, fcreditlocal, fprice, fquantity, fmeasureunitid, fbusinessnum, fmaincfitemid, fmaincfamount,
    fextremark, fextcustomerid) VALUES
    (6611, 6601, 1, 6101, 6301, 6002, '1', 'sale in USD', 7.2, 100, 0, 720, 0, 0, 0, 0, 'S-1', 6901, 720, 'remark 1', 6501),
    (6612, 6601, 2, 6102, 0, 6002, '-1', 'paid in USD', 7, 0, 100, 0, 700, 0, 0, 0, 'S-2', 0, 0, NULL, 0),
    (6613, 6601, 3, 6103, 6301, 6001, '1', 'goods', 1, 300, 0, 300, 0, 5, 7, 6401, 'S-3', 0, 0, NULL, 0),
    (6614, 6601, 4, 6103, 6303, 6001, '1', 'goods', 1, 10, 0, 10, 0, 0, 0, 0, 'S-4', 0, 0, NULL, 0),
    (6615, 6601, 5, 6101, 6301, 6003, '1', 'sale in HKD', 0.9, 10, 0, 9, 0, 0, 0, 0, 'S-5', 0, 0, NULL, 0),
    (6616, 6601, 6, 6101, 6301, 6002, '1', 'exchange difference', 7, 0, 0, 10, 0, 0, 0, 0, 'S-6', 0, 0, NULL, 0),
    (6617, 6601, 7, 6104, 0, 6001, '1', 'other', 1, 10, 0, 10, 0, 0, 0, 0, 'S-7', 0, 0, NULL, 0);
