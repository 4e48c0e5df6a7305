-- Source voucher 3500 (local = 2 x ori); write-offs of it: 3100 full (seq), 3200 and 3600 partial (id).
DELETE FROM t_gl_voucher; DELETE FROM t_gl_voucherentry; DELETE FROM T_GL_REVERSERELATION; DELETE FROM T_GL_REVERSERELATIONENTRY;
INSERT INTO t_gl_voucher (fid, fsourcebill) VALUES (3500, 0), (3100, 3500), (3200, 3500), (3600, 3500);
INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, fdebitlocal, fcreditlocal, fdebitori, fcreditori, fquantity) VALUES
(3501, 3500, 1, 100, 0, 50, 0, 2), (3502, 3500, 2, 0, 100, 0, 50, 0),
(3101, 3100, 1, -100, 0, -50, 0, -2), (3102, 3100, 2, 0, -100, 0, -50, 0),
(3201, 3200, 1, 0, -40, 0, -20, 0), (3601, 3600, 1, -10, 0, -5, 0, 0);
INSERT INTO T_GL_REVERSERELATION (FID, FSRCENTITYID, FTARGENTITYID, FAGAINSTTYPE, FISEFFECTIVE) VALUES
(3700, 3500, 3100, '1', '1'), (3701, 3500, 3200, '2', '1'), (3702, 3500, 3600, '2', '1');
INSERT INTO T_GL_REVERSERELATIONENTRY (FENTRYID, FID, FSEQ, FSOURCEENTRYID, FMAPPINGENTRYID) VALUES
(3711, 3701, 1, 3502, 3201), (3712, 3702, 1, 3501, 3601);
