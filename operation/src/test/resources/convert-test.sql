INSERT INTO t_bd_currency (fid, fnumber, fname) VALUES (6001, 'CNY', 'CNY'), (6002, 'USD', 'USD'), (6003, 'HKD', 'HKD');
INSERT INTO t_gl_bookstype VALUES (6002, 'R', 'Report');
INSERT INTO t_gl_accountbook VALUES (6011, 6001, 6001, 6001, 6001, 6001), (6012, 6001, 6002, 6001, 6002, 6001),
    (6013, 6001, 6003, 6001, 6003, 6002);
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexrate, fratetype, feffectdate, fexpirydate) VALUES
    (6021, 6002, 6002, 6001, 7.2, '1', '2020-01-01', '2099-12-31'), (6022, 6003, 6001, 6002, 7.2, '2', '2020-01-01', '2099-12-31');
INSERT INTO t_bas_flex_property (fid, fentryid, fflexfield) VALUES (6051, 6041, 'f0001');
INSERT INTO t_bd_account (fid, fnumber, facctcurrency, fisassist, fisqty, faccheck) VALUES (6101, '1001', 'allcurrency', '1', '0', '0'),
    (6104, '1004', 'allcurrency', '0', '0', '0'), (6202, '2002', 'nocurrency', '0', '0', '0'), (6203, '2003', 'allcurrency', '1', '1', '1');
INSERT INTO t_bd_accountasstactitem (fentryid, fid, fasstactitemid) VALUES (6113, 6203, 6041);
INSERT INTO t_bd_measureunits VALUES (6401, 'kg', 'kg', 0, '2');
INSERT INTO t_gl_assgrp VALUES (6301, 'f0001=11;f0002=22'), (6302, 'f0001=11'), (6303, 'f0001=12;f0002=22');
INSERT INTO t_gl_voucherextfield VALUES ('gl_voucher', 'extremark'), ('gl_voucher', 'extcustomer');
INSERT INTO t_gl_voucher (fid, forgid, fbooktypeid) VALUES (6601, 6001, 6001);
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, faccountid, fassgrpid, fcurrencyid, fentrydc, fedescription, flocalrate,
    fdebitori, fcreditori, fdebitlocal, fcreditlocal, fprice, fquantity, fmeasureunitid, fbusinessnum, fmaincfamount, fextremark, fextcustomerid)
    VALUES (6611, 6601, 1, 6101, 6301, 6002, '1', 'e1', 7.2, 100, 0, 720, 0, 0, 0, 0, 'B1', 720, 'r1', 6501),
    (6612, 6601, 2, 6102, 6301, 6002, '-1', 'e2', 7, 0, 100, 0, 700, 0, 0, 0, 'B2', 0, NULL, 0),
    (6613, 6601, 3, 6103, 6301, 6001, '1', 'e3', 1, 300, 0, 300, 0, 5, 7, 6401, 'B3', 0, NULL, 0),
    (6614, 6601, 4, 6103, 6303, 6001, '1', 'e4', 1, 10, 0, 10, 0, 0, 0, 0, 'B4', 0, NULL, 0),
    (6615, 6601, 5, 6101, 0, 6003, '1', 'e5', 0.9, 10, 0, 9, 0, 0, 0, 0, 'B5', 0, NULL, 0),
    (6616, 6601, 6, 6101, 0, 6002, '1', 'e6', 7, 0, 0, 10, 0, 0, 0, 0, 'B6', 0, NULL, 0),
    (6617, 6601, 7, 6104, 0, 6001, '1', 'e7', 1, 10, 0, 10, 0, 0, 0, 0, 'B7', 0, NULL, 0);
