-- Books of orgs 4001, 4002 (not 4003). Accounts check f0001: 4101 global, 4102 used by 4001, 4002, 4103 ended.
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid) VALUES (4011, 4001, 4010), (4012, 4002, 4010);
INSERT INTO t_bd_account (fid, fmasterid, flongnumber, faccounttableid, fctrlstrategy, fstartdate, fenddate) VALUES
    (4101, 4101, '4101', 4020, '5', '2020-01-01', '2099-12-31'), (4102, 4102, '4102', 4020, '2', '2020-01-01', '2099-12-31'),
    (4103, 4103, '4103', 4020, '5', '2020-01-01', '2021-01-01');
INSERT INTO t_bd_accountasstactitem (fentryid, fid, fasstactitemid) VALUES (4111, 4101, 4301), (4112, 4102, 4301), (4113, 4103, 4301);
INSERT INTO t_bd_accountusereg (fdataid, fuseorgid) VALUES (4102, 4001);
INSERT INTO t_bd_account_u (fdataid, fuseorgid) VALUES (4102, 4002);
INSERT INTO t_bas_flex_property (fid, fentryid, fflexfield) VALUES (4301, 4301, 'f0001');
INSERT INTO t_gl_assgrp (fid, fvalue) VALUES (4501, 'f0001=4401'), (4502, 'f0001=4402');
INSERT INTO t_gl_voucher (fid, forgid, fbooktypeid, fbookeddate, fispost) VALUES (4601, 4001, 4010, '2024-01-10', '1'),
    (4602, 4001, 4010, '2024-02-10', '1'), (4603, 4001, 4010, '2024-03-10', '1'), (4604, 4003, 4010, '2024-03-10', '1'),
    (4605, 4002, 4010, '2024-03-10', '1'), (4606, 4001, 4010, '2024-09-10', '1');
INSERT INTO t_gl_voucherentry (fentryid, fid, faccountid, fassgrpid, fcurrencyid, fdebitori, fcreditori) VALUES
    (4701, 4601, 4101, 4501, 4030, 100, 0), (4702, 4602, 4101, 4501, 4030, 50, 0),
    (4703, 4603, 4101, 4501, 4030, 0, 120), (4704, 4603, 4101, 4502, 4030, 0, 40),
    (4705, 4604, 4102, 4501, 4030, 10, 0), (4706, 4604, 4103, 4501, 4030, 10, 0),
    (4707, 4604, 4101, 4501, 4030, 5, 0), (4708, 4605, 4102, 4501, 4030, 30, 0),
    (4709, 4606, 4101, 4501, 4030, 0, 10);
