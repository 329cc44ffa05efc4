-- IslamicDuasDB.sqlite: the two dua collections (DuaListFragment, rabbnaDuasChapterDetails).
-- DuaID is column 0 and runs 1..N. English, Malay and Indonesian texts and tbl_en_hilali are short
-- descriptions of our own wording, not translations; ContextMain holds real Quran references.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tbl_data (DuaID INTEGER PRIMARY KEY, Title TEXT, English TEXT, Transliteration TEXT, isFavorite INTEGER DEFAULT 0,
  ContextMain TEXT, Commentary TEXT, arabicTitle TEXT, Arabic TEXT, arabicContext VARCHAR, arabicCommentary TEXT,
  malayTitle TEXT, Malay TEXT, malayContext VARCHAR, malayCommentary TEXT, indoTitle TEXT, indo TEXT);
INSERT INTO tbl_data VALUES (1,'Good in both worlds','A prayer for good in this life and the next, and safety from the Fire.','Rabbana atina fid-dunya hasanah','0','2:201 AND 201','Asked often because it gathers every kind of good.','الخير في الدارين','دعاء بالخير في الدنيا والآخرة.','2:201','يجمع أنواع الخير.','Kebaikan dunia dan akhirat','Doa memohon kebaikan di dunia dan akhirat.','2:201','Menghimpun segala kebaikan.','Kebaikan dunia dan akhirat','Doa memohon kebaikan di dunia dan akhirat.');
INSERT INTO tbl_data VALUES (2,'Do not burden us','A prayer asking not to be given more than one can bear, and for pardon.','Rabbana la tu''akhidhna','0','2:286 AND 286','Closes the second chapter of the Quran.','لا تحملنا','دعاء بعدم التحميل فوق الطاقة.','2:286','خاتمة سورة البقرة.','Jangan bebankan kami','Doa agar tidak dibebani melebihi kemampuan.','2:286','Penutup surah al-Baqarah.','Jangan bebani kami','Doa agar tidak dibebani melebihi kemampuan.');
INSERT INTO tbl_data VALUES (3,'Keep our hearts firm','A prayer that hearts stay steady after guidance.','Rabbana la tuzigh qulubana','0','3:8 AND 8','Said by those firm in knowledge.','ثبات القلوب','دعاء بثبات القلب بعد الهداية.','3:8','دعاء الراسخين في العلم.','Teguhkan hati kami','Doa agar hati tetap teguh.','3:8','Doa orang yang teguh ilmunya.','Teguhkan hati kami','Doa agar hati tetap teguh.');
INSERT INTO tbl_data VALUES (4,'We have wronged ourselves','A prayer admitting fault and asking for forgiveness and mercy.','Rabbana zalamna anfusana','0','7:23 AND 23','The first words of repentance.','ظلمنا أنفسنا','دعاء بالاعتراف وطلب المغفرة.','7:23','أول كلمات التوبة.','Kami menganiaya diri','Doa mengaku salah dan memohon ampun.','7:23','Kata-kata taubat yang pertama.','Kami menzalimi diri','Doa mengakui salah dan memohon ampun.');
CREATE TABLE tbl_prophetDuas (DuaID INTEGER PRIMARY KEY, Title TEXT, English TEXT, Transliteration TEXT, Arabic TEXT, Reference TEXT,
  Notes TEXT, isFavorite INTEGER DEFAULT 0, arabicTitle TEXT, arabicNotes TEXT, arabicReference TEXT, malayTitle TEXT, Malay TEXT,
  malayNotes TEXT, malayReference TEXT, indoTitle TEXT, indo TEXT);
INSERT INTO tbl_prophetDuas VALUES (1,'Before sleeping','A short remembrance said when lying down to sleep.','Bismika Allahumma','باسمك اللهم','Bukhari','Said at night.',0,'قبل النوم','يقال ليلا.','البخاري','Sebelum tidur','Zikir ringkas ketika hendak tidur.','Dibaca pada waktu malam.','Bukhari','Sebelum tidur','Zikir singkat ketika hendak tidur.');
INSERT INTO tbl_prophetDuas VALUES (2,'On waking','Thanks for being given another day.','Alhamdu lillah','الحمد لله','Bukhari','0',0,'عند الاستيقاظ','0','البخاري','Bangun tidur','Bersyukur kerana diberi hari baharu.','0','Bukhari','Bangun tidur','Bersyukur karena diberi hari baru.');
INSERT INTO tbl_prophetDuas VALUES (3,'Leaving home','Placing trust in Allah when going out.','Bismillah, tawakkaltu ''ala Allah','بسم الله توكلت على الله','Abu Dawud','Said at the door.',0,'الخروج من البيت','يقال عند الباب.','أبو داود','Keluar rumah','Bertawakal kepada Allah ketika keluar.','Dibaca di pintu.','Abu Dawud','Keluar rumah','Bertawakal kepada Allah ketika keluar.');
CREATE TABLE tbl_en_hilali (sura INTEGER, aya INTEGER, text TEXT);
INSERT INTO tbl_en_hilali VALUES (2,201,'A prayer for good in this world and in the Hereafter, and protection from the Fire.');
INSERT INTO tbl_en_hilali VALUES (2,286,'No soul is burdened beyond its capacity; a prayer for pardon, forgiveness and mercy.');
INSERT INTO tbl_en_hilali VALUES (3,8,'A prayer that hearts not swerve after guidance, and for mercy.');
INSERT INTO tbl_en_hilali VALUES (7,23,'Adam and his wife admit their wrong and ask for forgiveness and mercy.');
