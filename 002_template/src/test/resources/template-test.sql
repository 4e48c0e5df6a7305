INSERT INTO t_bd_currency (fid, fnumber, famtprecision) VALUES (1, 'CNY', 2), (2, 'USD', 2);
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, feffectdate, fexpirydate) VALUES
    (1, 1, 2, 1, 7, '2024-01-01', '2024-01-31'), (2, 1, 2, 1, 7.2, '2024-02-01', '2024-12-31');
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fexratetableid, fbasecurrencyid) VALUES
    (1, 1, 1, 1, 1, 1), (2, 2, 1, 1, 1, 1), (3, 3, 1, 1, 1, 1);
INSERT INTO t_gl_voucher (fid, forgid, fbooktypeid, fbizdate, fbookeddate) VALUES
    (1, 1, 1, '2024-01-15', '2024-02-10'), (2, 2, 1, '2024-01-15', '2024-02-10'), (3, 3, 1, '2024-01-15', '2024-02-10');
INSERT INTO t_gl_voucherparam VALUES (1, 1, 'bizdatectrlrate', '1'), (1, 1, 'cashflowlocalset', '1'), (1, 1, 'designcashflow', '1'),
    (1, 1, 'expiredate', 'bizdate'), (2, 1, 'designcashflow', '1'), (2, 1, 'expiredate', 'bookeddate'), (3, 1, 'cashflowlocalset', '1');
INSERT INTO t_bd_accounttype (fid, ftype) VALUES (1, '1'), (6, '6'), (7, '7');
INSERT INTO t_bd_account (fid, faccounttableid, fiscash, faccheck, faccounttypeid) VALUES
    (11, 1, '1', '0', 1), (12, 1, '0', '1', 1), (13, 1, '0', '0', 6), (14, 1, '0', '0', 7);
INSERT INTO t_gl_cashflowitem (fid, fisdealactivity) VALUES (1, '1'), (2, '0');
INSERT INTO t_bd_customer (fid) VALUES (1);
INSERT INTO t_gl_comassist VALUES (1, 1, 'comassist2');
INSERT INTO t_gl_voucherextfield VALUES ('gl_voucher', 'extremark'), ('gl_voucher', 'extcustomer'), ('gl_voucher', 'extonly'),
    ('gl_vouchertemplate', 'extcustomer'), ('gl_vouchertemplate', 'extremark');
INSERT INTO t_gl_vouchertemplate VALUES (1, 'T1');
INSERT INTO t_gl_vouchertemplateentry (fentryid, fid, fseq, fedescription, fentrydc, faccountid, fcurrencyid, fmeasureunitid, fassgrpid,
    famountfor, flocalrate, fdebitlocal, fcreditlocal, fmaincfitemid, fmaincfamount, fmaincfassgrpid, fsuppcfitemid, fsuppcfamount,
    fcomassist1id, fcomassist2id, fextremark, fextcustomerid) VALUES
    (1, 1, 1, 'cash', '1', 11, 1, 1, 8, 0, 3, 100, 0, 1, 100, 9, 2, 40, 1, 1, 'r', 1),
    (2, 1, 2, 'recv', '0', 12, 2, 0, 0, 10, 1, 0, 0, 1, 70, 0, 2, 30, 0, 0, null, 0),
    (3, 1, 3, 'pl', '1', 13, 2, 0, 0, 10, 1, 75, 0, 0, 0, 0, 2, 20, 0, 0, null, 0),
    (4, 1, 4, 'budget', '0', 14, 0, 0, 0, 5, 1.3, 0, 6, 1, 6, 0, 0, 0, 0, 0, null, 0),
    (5, 1, 5, 'none', '0', 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 2, 20, 0, 0, null, 0);
