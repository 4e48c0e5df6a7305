INSERT INTO t_bd_currency (fid) VALUES (1), (2);
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, feffectdate, fexpirydate) VALUES
    (1, 1, 2, 1, 7, '2024-01-01', '2024-01-31'), (2, 1, 2, 1, 7.2, '2024-02-01', '2024-12-31');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES
    (1, 1, 1, 1, 1, 1), (2, 2, 1, 1, 1, 1), (3, 3, 1, 1, 1, 1);
INSERT INTO t_gl_voucher (fid, forgid, fbooktypeid, fbizdate, fbookeddate) VALUES
    (1, 1, 1, '2024-01-15', '2024-02-10'), (2, 2, 1, '2024-01-15', '2024-02-10'), (3, 3, 1, '2024-01-15', '2024-02-10');
INSERT INTO t_gl_voucherparam VALUES (1, 1, 'bizdatectrlrate', '1'), (1, 1, 'cashflowlocalset', '1'), (1, 1, 'designcashflow', '1'),
    (1, 1, 'expiredate', 'bizdate'), (2, 1, 'designcashflow', '1'), (2, 1, 'expiredate', 'bookeddate');
INSERT INTO t_bd_accounttype (fid, ftype) VALUES (6, '6'), (7, '7');
INSERT INTO t_bd_account (fid, fiscash, faccheck, faccounttypeid) VALUES (11, '1', '0', 0), (12, '0', '1', 0), (13, '0', '0', 6), (14, '0', '0', 7);
INSERT INTO t_gl_cashflowitem (fid, fisdealactivity) VALUES (1, '1'), (2, '0');
INSERT INTO t_bd_customer (fid) VALUES (1);
INSERT INTO t_gl_comassist VALUES (1, 1, 'comassist2');
INSERT INTO t_gl_voucherextfield VALUES ('gl_voucher', 'extremark'), ('gl_voucher', 'extcustomer'), ('gl_voucher', 'extonly'),
    ('gl_vouchertemplate', 'extcustomer'), ('gl_vouchertemplate', 'extremark');
INSERT INTO t_gl_vouchertemplate VALUES (1, 'T1');
INSERT INTO t_gl_vouchertemplateentry (fentryid, fid, fedescription, fentrydc, faccountid, fcurrencyid, famountfor, flocalrate, fdebitlocal,
    fcreditlocal, fmaincfitemid, fmaincfamount, fmaincfassgrpid, fsuppcfitemid, fsuppcfamount, fcomassist2id, fextremark, fextcustomerid) VALUES
    (1, 1, 'cash', '1', 11, 1, 0, 3, 100, 0, 1, 100, 9, 2, 40, 1, 'r', 1),
    (2, 1, 'recv', '0', 12, 2, 10, 1, 0, 0, 1, 70, 0, 2, 30, 0, null, 0),
    (3, 1, 'pl', '1', 13, 2, 10, 1, 75, 0, 0, 0, 0, 2, 20, 0, null, 0),
    (4, 1, 'budget', '0', 14, 0, 5, 1.3, 0, 6, 1, 6, 0, 0, 0, 0, null, 0),
    (5, 1, 'none', '0', 0, 0, 0, 1, 0, 0, 0, 0, 0, 2, 20, 0, null, 0);
