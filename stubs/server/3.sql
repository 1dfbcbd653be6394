-- Update 3 of the stand-in update server, built into 3.nevra at build time: the tables of the
-- main database holding what the update changes (article 17 of law 1, one new decision with its
-- concept and article, one new attachment) and its own Guncellemeler row.
CREATE TABLE Fihrist (MevzuatID INTEGER PRIMARY KEY, Adi TEXT, Numarasi TEXT, KabulTarihi TEXT, RgTarihi TEXT, RgNo TEXT, TurKodu INTEGER, KayitTipi INTEGER, Kurum TEXT, GuncellenmeTarihi TEXT, DosyaAdi TEXT);
CREATE TABLE detay (ID INTEGER PRIMARY KEY, MevzuatID INTEGER, Parent INTEGER, MaddeNo INTEGER, Baslik TEXT, Detay TEXT, Gerekce TEXT, GeciciMadde INTEGER, MaddeNoEki TEXT, MaddeSiraNo INTEGER, Guncellemeler TEXT);
CREATE TABLE ictihat (DAVAID INTEGER PRIMARY KEY, ESASNO TEXT, KARARNO TEXT, DETAY TEXT, Daire INTEGER, TurKodu INTEGER, GNO INTEGER, Kavramlar TEXT);
CREATE TABLE KAVRAM (DAVAID INTEGER, KAVRAM TEXT, TurKodu INTEGER);
CREATE TABLE Madde (TabloNo INTEGER, DAVAID INTEGER, Kanun TEXT, Madde TEXT, Mulga INTEGER, MaddeNoEki TEXT);
CREATE TABLE Ekler (EkID INTEGER PRIMARY KEY, MevzuatID INTEGER, EkAdi TEXT, DosyaAdi TEXT);
CREATE TABLE Guncellemeler (GuncellemeID INTEGER PRIMARY KEY, SurumNo INTEGER, YuklemeTarihi TEXT, Ayrintilar TEXT, GuncelMaddeVarmi INTEGER, GuncelictihatVarmi INTEGER, Yuklendi INTEGER);

INSERT INTO Fihrist VALUES (1, 'İş Kanunu', '4857', '22.05.2003', '10.06.2003', '25134', 1, 0, 'Çalışma ve Sosyal Güvenlik Bakanlığı', '01.01.2025', '');
INSERT INTO detay VALUES (7, 1, 5, 17, 'Süreli fesih', 'Belirsiz süreli iş sözleşmelerinin feshinden önce durumun diğer tarafa yazılı olarak bildirilmesi gerekir. İş sözleşmeleri; işi altı aydan az sürmüş olan işçi için bildirimin diğer tarafa yapılmasından başlayarak iki hafta sonra feshedilmiş sayılır.', 'Bildirimin yazılı yapılması şartı eklenmiştir.', 0, '', 4, ',3,');
INSERT INTO ictihat VALUES (1, '2023/500', '2024/120', 'Yıllık ücretli izin hakkının kullandırıldığını ispat yükü işverendedir.', 9, 2, 0, 'Yıllık izin');
INSERT INTO KAVRAM VALUES (1, 'Yıllık izin', 2);
INSERT INTO Madde VALUES (1, 1, '4857', '17', 0, '');
INSERT INTO Ekler VALUES (2, 1, 'Ek-2 Yıllık İzin Tablosu', 'ek2_izin.pdf');
INSERT INTO Guncellemeler VALUES (3, 3, '01.01.2025', 'Ocak 2025 güncellemesi: 17 nci madde ve yeni içtihat', 1, 1, 0);
