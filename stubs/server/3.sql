-- Update 3 of the stand-in update server, built into 3.nevra at build time with the tables of
-- src/main/sql/NevraMevzuatIS.sql: the rows holding what the update changes (article 17 of
-- law 1, a new regulation, one new decision with its concept and article, one new attachment) and its own
-- Guncellemeler row.
INSERT INTO Fihrist VALUES (1, 'İş Kanunu', '4857', '22.05.2003', '10.06.2003', '25134', 1, 0, 'Çalışma ve Sosyal Güvenlik Bakanlığı', '01.01.2025', '');
INSERT INTO Fihrist VALUES (6, 'İş Kanunu''na İlişkin Fazla Çalışma Yönetmeliği', '', '06.04.2004', '06.04.2004', '25425', 2, 0, 'Çalışma ve Sosyal Güvenlik Bakanlığı', '06.04.2004', '');
INSERT INTO detay VALUES (7, 1, 5, 17, 'Süreli fesih', 'Belirsiz süreli iş sözleşmelerinin feshinden önce durumun diğer tarafa yazılı olarak bildirilmesi gerekir. İş sözleşmeleri; işi altı aydan az sürmüş olan işçi için bildirimin diğer tarafa yapılmasından başlayarak iki hafta sonra feshedilmiş sayılır.', 'Bildirimin yazılı yapılması şartı Kanun''a eklenmiştir.', 0, '', 4, ',3,');
INSERT INTO ictihat VALUES (1, '2023/500', '2024/120', 'Yargıtay''ın yerleşik görüşüne göre yıllık ücretli izin hakkının kullandırıldığını ispat yükü işverendedir.', 9, 2, 0, 'Yıllık izin');
INSERT INTO KAVRAM VALUES (1, 'Yıllık izin', 2);
INSERT INTO Madde VALUES (1, 1, '4857', '17', 0, '');
INSERT INTO Ekler VALUES (2, 1, 'Ek-2 Yıllık İzin Tablosu', 'ek2_izin.pdf');
INSERT INTO Guncellemeler VALUES (3, 3, '01.01.2025', 'Ocak 2025 güncellemesi: 17 nci madde ve yeni içtihat', 1, 1, 0);
