-- The bundled database (assets/NevraMevzuatIS.db3), built from this file at build time:
-- the tables and columns the app's queries name, with a few sample rows in each.
CREATE TABLE Fihrist (MevzuatID INTEGER PRIMARY KEY, Adi TEXT, Numarasi TEXT, KabulTarihi TEXT, RgTarihi TEXT, RgNo TEXT, TurKodu INTEGER, KayitTipi INTEGER, Kurum TEXT, GuncellenmeTarihi TEXT, DosyaAdi TEXT);
CREATE TABLE detay (ID INTEGER PRIMARY KEY, MevzuatID INTEGER, Parent INTEGER, MaddeNo INTEGER, Baslik TEXT, Detay TEXT, Gerekce TEXT, GeciciMadde INTEGER, MaddeNoEki TEXT, MaddeSiraNo INTEGER, Guncellemeler TEXT);
CREATE TABLE ictihat (DAVAID INTEGER PRIMARY KEY, ESASNO TEXT, KARARNO TEXT, DETAY TEXT, Daire INTEGER, TurKodu INTEGER, GNO INTEGER, Kavramlar TEXT);
CREATE TABLE KAVRAM (DAVAID INTEGER, KAVRAM TEXT, TurKodu INTEGER);
CREATE TABLE Madde (TabloNo INTEGER, DAVAID INTEGER, Kanun TEXT, Madde TEXT, Mulga INTEGER, MaddeNoEki TEXT);
CREATE TABLE Ekler (EkID INTEGER PRIMARY KEY, MevzuatID INTEGER, EkAdi TEXT, DosyaAdi TEXT);
CREATE TABLE Guncellemeler (GuncellemeID INTEGER PRIMARY KEY, SurumNo INTEGER, YuklemeTarihi TEXT, Ayrintilar TEXT, GuncelMaddeVarmi INTEGER, GuncelictihatVarmi INTEGER, Yuklendi INTEGER);
CREATE TABLE sss (sssID INTEGER PRIMARY KEY, TurKodu INTEGER, Baslik TEXT, Detay TEXT);

-- TurKodu 1 Kanun, 2 Yönetmelik, 3 Genelge; KayitTipi 0 opens the articles, 2 a document file.
INSERT INTO Fihrist VALUES (1, 'İş Kanunu', '4857', '22.05.2003', '10.06.2003', '25134', 1, 0, 'Çalışma ve Sosyal Güvenlik Bakanlığı', '01.06.2024', '');
INSERT INTO Fihrist VALUES (2, 'İş Sağlığı ve Güvenliği Hizmetleri Yönetmeliği', '', '29.12.2012', '29.12.2012', '28512', 2, 0, 'Çalışma ve Sosyal Güvenlik Bakanlığı', '29.12.2012', '');
INSERT INTO Fihrist VALUES (3, 'Kısa Çalışma Genelgesi', '2023/1', '05.01.2023', '05.01.2023', '', 3, 2, 'İşkur', '05.01.2023', 'genelge_2023_1.pdf');
INSERT INTO Fihrist VALUES (4, 'Çırak ve Meslek Eğitimi Kanunu', '3308', '05.06.1986', '19.06.1986', '19139', 1, 0, 'Milli Eğitim Bakanlığı', '19.06.1986', '');
INSERT INTO Fihrist VALUES (5, 'Sendikalar ve Toplu İş Sözleşmesi Kanunu', '6356', '18.10.2012', '07.11.2012', '28460', 1, 0, 'Çalışma ve Sosyal Güvenlik Bakanlığı', '07.11.2012', '');

-- Law 1: two chapters, the second one with a sub-heading, five articles, and a temporary
-- article under its own heading. Every article has a heading above it; headings have no
-- MaddeSiraNo (NULL), so only articles take part in that order.
INSERT INTO detay VALUES (1, 1, 0, 0, 'BİRİNCİ BÖLÜM Genel Hükümler', '', NULL, 0, '', NULL, '');
INSERT INTO detay VALUES (2, 1, 1, 1, 'Amaç ve kapsam', 'Bu Kanunun amacı işverenler ile bu işverenlere ait işyerlerinde çalışan işçilerin çalışma şartları ve çalışma ortamına ilişkin hak ve sorumluluklarını düzenlemektir. Bu Kanun, 4 üncü maddedeki istisnalar dışında kalan bütün işyerlerine uygulanır.', 'Madde, Kanunun amacını ve uygulanacağı işyerlerini belirlemektedir.', 0, '', 1, '');
INSERT INTO detay VALUES (3, 1, 1, 2, 'Tanımlar', 'Bir iş sözleşmesine dayanarak çalışan gerçek kişiye işçi, işçi çalıştıran gerçek veya tüzel kişiye yahut tüzel kişiliği olmayan kurum ve kuruluşlara işveren denir.', NULL, 0, '', 2, ',1,');
INSERT INTO detay VALUES (4, 1, 0, 0, 'İKİNCİ BÖLÜM İş Sözleşmesi', '', NULL, 0, '', NULL, '');
INSERT INTO detay VALUES (5, 1, 4, 0, 'Birinci Ayırım Genel Hükümler', '', NULL, 0, '', NULL, '');
INSERT INTO detay VALUES (6, 1, 5, 8, 'İş sözleşmesi', 'İş sözleşmesi, bir tarafın (işçi) bağımlı olarak iş görmeyi, diğer tarafın (işveren) da ücret ödemeyi üstlenmesinden oluşan sözleşmedir.', NULL, 0, '', 3, '');
INSERT INTO detay VALUES (7, 1, 5, 17, 'Süreli fesih', 'Belirsiz süreli iş sözleşmelerinin feshinden önce durumun diğer tarafa bildirilmesi gerekir. İş sözleşmeleri; işi altı aydan az sürmüş olan işçi için bildirimin diğer tarafa yapılmasından başlayarak iki hafta sonra feshedilmiş sayılır.', 'Bildirim süreleri işçinin kıdemine göre belirlenmiştir.', 0, '', 4, ',1,');
INSERT INTO detay VALUES (8, 1, 5, 18, 'Feshin geçerli sebebe dayandırılması', 'Otuz veya daha fazla işçi çalıştıran işyerlerinde en az altı aylık kıdemi olan işçinin iş sözleşmesini fesheden işveren, geçerli bir sebebe dayanmak zorundadır.', NULL, 0, '', 5, '');
INSERT INTO detay VALUES (9, 1, 15, 0, 'GEÇİCİ MADDE 1', 'Bu Kanunun yürürlüğe girdiği tarihte yürürlükte olan toplu iş sözleşmeleri süreleri bitinceye kadar uygulanır.', NULL, 1, '', 6, '');
-- Law 2 (Yönetmelik)
INSERT INTO detay VALUES (10, 2, 0, 0, 'BİRİNCİ BÖLÜM Amaç, Kapsam ve Tanımlar', '', NULL, 0, '', NULL, '');
INSERT INTO detay VALUES (11, 2, 10, 1, 'Amaç', 'Bu Yönetmeliğin amacı, iş sağlığı ve güvenliği hizmetlerini yürütecek işyeri hekimi ile iş güvenliği uzmanının görev, yetki ve sorumluluklarını belirlemektir. İş sözleşmesi ile çalışan bütün işçiler bu hizmetlerden yararlanır.', NULL, 0, '', 1, '');
INSERT INTO detay VALUES (12, 2, 10, 2, 'Kapsam', 'Bu Yönetmelik, kamu ve özel sektöre ait bütün işyerlerinde uygulanır.', NULL, 0, '', 2, '');
-- Laws 4 and 5
INSERT INTO detay VALUES (13, 4, 16, 1, 'Amaç', 'Bu Kanunun amacı çıraklık ve meslek eğitimini düzenlemektir.', NULL, 0, '', 1, '');
INSERT INTO detay VALUES (14, 5, 17, 1, 'Amaç', 'Bu Kanunun amacı işçi ve işverenlerin sendika kurmalarını ve toplu iş sözleşmesi yapmalarını düzenlemektir.', NULL, 0, '', 1, '');

INSERT INTO detay VALUES (15, 1, 0, 0, 'GEÇİCİ MADDELER', '', NULL, 0, '', NULL, '');
INSERT INTO detay VALUES (16, 4, 0, 0, 'BİRİNCİ BÖLÜM Amaç, Kapsam ve Tanımlar', '', NULL, 0, '', NULL, '');
INSERT INTO detay VALUES (17, 5, 0, 0, 'BİRİNCİ KISIM Genel Hükümler', '', NULL, 0, '', NULL, '');

-- Decisions: TurKodu 1 HGK, 2 HD, 8 CGK, 9 CD; years before and from 2020.
INSERT INTO ictihat VALUES (1, '2018/1234', '2019/5678', 'Davacı işçi, iş sözleşmesinin haksız feshedildiğini ileri sürerek kıdem ve ihbar tazminatı talep etmiştir. Mahkemece davanın kabulüne karar verilmiştir.', 9, 2, 0, 'İşçilik alacakları, Kıdem tazminatı');
INSERT INTO ictihat VALUES (2, '2020/100', '2021/250', 'Davacı, feshin geçerli sebebe dayanmadığını ileri sürerek işe iadesini istemiştir. Direnme kararı usul ve yasaya uygundur.', 0, 1, 2, 'İşe iade');
INSERT INTO ictihat VALUES (3, '2019/77', '2020/55', 'Sanık işverenin iş güvenliği önlemlerini almaması nedeniyle meydana gelen iş kazasında taksirle yaralamaya sebebiyet verdiği anlaşılmıştır.', 4, 9, 0, 'İş kazası');
INSERT INTO ictihat VALUES (4, '2016/12', '2017/340', 'İş kazası sonucu ölüme neden olma suçunda kusur oranının belirlenmesi için bilirkişi incelemesi yaptırılmalıdır.', 0, 8, 0, 'İş kazası');
INSERT INTO ictihat VALUES (5, '2015/300', '2016/4410', 'Fesih bildiriminde sebep açıkça belirtilmediğinden feshin geçerli nedene dayandığı kabul edilemez; işe iade isteminin kabulü gerekir.', 22, 2, 0, 'İşe iade, Geçerli neden');
INSERT INTO ictihat VALUES (6, '2022/15', '2022/900', 'Fazla çalışma ücretinin tanık beyanlarıyla ispatı mümkündür; hakkaniyet indirimi yapılmalıdır.', 9, 2, 0, 'Fazla çalışma');
INSERT INTO KAVRAM VALUES (1, 'İşçilik alacakları', 2);
INSERT INTO KAVRAM VALUES (1, 'Kıdem tazminatı', 2);
INSERT INTO KAVRAM VALUES (2, 'İşe iade', 1);
INSERT INTO KAVRAM VALUES (3, 'İş kazası', 9);
INSERT INTO KAVRAM VALUES (4, 'İş kazası', 8);
INSERT INTO KAVRAM VALUES (5, 'İşe iade', 2);
INSERT INTO KAVRAM VALUES (5, 'Geçerli neden', 2);
INSERT INTO KAVRAM VALUES (6, 'Fazla çalışma', 2);
INSERT INTO Madde VALUES (1, 1, '4857', '17', 0, '');
INSERT INTO Madde VALUES (2, 5, '4857', '17', 0, '');
INSERT INTO Madde VALUES (3, 6, '4857', '17', 0, '');
INSERT INTO Madde VALUES (4, 2, '4857', 'Madde 18', 0, '');
INSERT INTO Madde VALUES (5, 5, '4857', '18', 0, '');

INSERT INTO Ekler VALUES (1, 1, 'Ek-1 İhbar Süreleri Tablosu', 'ek1_ihbar.pdf');

INSERT INTO Guncellemeler VALUES (1, 1, '15.01.2024', 'Ocak 2024 güncellemesi: 4857 sayılı Kanunun 2 ve 17 nci maddeleri', 1, 0, 1);
INSERT INTO Guncellemeler VALUES (2, 2, '10.06.2024', 'Haziran 2024 güncellemesi: yeni içtihatlar', 0, 1, 1);

INSERT INTO sss VALUES (1, 1, 'Kıdem tazminatı nasıl hesaplanır?', 'Kıdem tazminatı, işçinin her tam hizmet yılı için otuz günlük brüt ücreti üzerinden hesaplanır.');
INSERT INTO sss VALUES (2, 1, 'Yıllık izin süresi ne kadardır?', 'Hizmet süresi bir yıldan beş yıla kadar olanlara on dört günden az yıllık ücretli izin verilemez.');
INSERT INTO sss VALUES (3, 2, 'İşsizlik ödeneği için başvuru nereye yapılır?', 'Başvuru, işten ayrılma tarihinden itibaren otuz gün içinde İşkur birimlerine yapılır.');
INSERT INTO sss VALUES (4, 3, 'Emeklilik için kaç gün prim gerekir?', 'Genel olarak yedi bin iki yüz gün prim ödeme şartı aranır.');
INSERT INTO sss VALUES (5, 4, 'Sendikaya üyelik nasıl kazanılır?', 'Sendikaya üyelik, e-Devlet üzerinden yapılan başvurunun kabulü ile kazanılır.');
INSERT INTO sss VALUES (6, 5, 'BES devlet katkısı ne kadardır?', 'Devlet katkısı, ödenen katkı paylarının yüzde otuzudur.');
