-- QuoteDB.sqlite: daily quotes (VerseDatabase). Texts are short placeholders of our own.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tbl_verse (VerseID TEXT PRIMARY KEY, title TEXT, desc TEXT, isFavorite TEXT DEFAULT '0', isDisplayed TEXT DEFAULT '0',
  displayDate TEXT, isunread NUMERIC, arabictitle TEXT, arabicdesc TEXT, malaytitle TEXT, malayDesc TEXT, indotitle TEXT, indodesc TEXT);
INSERT INTO tbl_verse VALUES ('1','On patience','Patience turns a hard day into a lesson.','0','1',NULL,0,'عن الصبر','الصبر يجعل اليوم الصعب درسا.','Tentang sabar','Sabar menjadikan hari sukar satu pelajaran.','Tentang sabar','Sabar menjadikan hari yang berat sebuah pelajaran.');
INSERT INTO tbl_verse VALUES ('2','On kindness','A kind word costs nothing and is remembered long.','0','0',NULL,0,'عن اللطف','الكلمة الطيبة لا تكلف شيئا.','Tentang kebaikan','Kata-kata baik tidak memerlukan belanja.','Tentang kebaikan','Kata yang baik tidak memerlukan biaya.');
INSERT INTO tbl_verse VALUES ('3','On gratitude','Count what you have before you count what you lack.','0','0',NULL,0,'عن الشكر','عد ما عندك قبل ما ينقصك.','Tentang syukur','Kira apa yang ada sebelum apa yang kurang.','Tentang syukur','Hitung yang kamu miliki sebelum yang kurang.');
INSERT INTO tbl_verse VALUES ('4','On knowledge','Learn a little every day and the little becomes much.','0','0',NULL,0,'عن العلم','تعلم قليلا كل يوم.','Tentang ilmu','Belajar sedikit setiap hari.','Tentang ilmu','Belajar sedikit setiap hari.');
INSERT INTO tbl_verse VALUES ('5','On honesty','Speak the truth even when your voice shakes.','0','0',NULL,0,'عن الصدق','قل الحق ولو ارتجف صوتك.','Tentang kejujuran','Bercakap benar walaupun suara bergetar.','Tentang kejujuran','Berkata jujur meski suara bergetar.');
