-- Reciprocal write-off: orgs 4001, 4002 (books) and 4003 (none), book type 4010, account table 4020,
-- currency 4030, customer field f0001 (assist item 4301). Accounts: 4101 controlled globally, 4102
-- used by 4001 and 4002, 4103 whose only version ended before the booked date.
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
