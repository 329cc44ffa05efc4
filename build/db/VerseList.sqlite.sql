-- VerseList.sqlite: daily hadith (VerseDatabase2). Texts are short summaries of our own wording.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tbl_verse (verseID TEXT PRIMARY KEY, title TEXT, desc TEXT, isFavorite TEXT DEFAULT '0', isDisplayed TEXT DEFAULT '0',
  displayDate TEXT, isunread NUMERIC, arabicTitle TEXT, arabicDesc TEXT, malaytitle TEXT, malaydesc TEXT, indotitle TEXT, indodesc TEXT);
INSERT INTO tbl_verse VALUES ('1','Intentions','Deeds are weighed by the intention behind them.','0','1',NULL,0,'النية','الأعمال توزن بنياتها.','Niat','Amalan dinilai menurut niatnya.','Niat','Amal dinilai menurut niatnya.');
INSERT INTO tbl_verse VALUES ('2','Smiling','Meeting your brother with a smile is a charity.','0','0',NULL,0,'الابتسامة','تبسمك في وجه أخيك صدقة.','Senyuman','Senyuman kepada saudara ialah sedekah.','Senyum','Senyum kepada saudara adalah sedekah.');
INSERT INTO tbl_verse VALUES ('3','Good neighbours','Be good to your neighbour, near or far.','0','0',NULL,0,'الجار','أحسن إلى جارك.','Jiran','Berbuat baiklah kepada jiran.','Tetangga','Berbuat baiklah kepada tetangga.');
INSERT INTO tbl_verse VALUES ('4','Cleanliness','Keeping clean is part of faith.','0','0',NULL,0,'النظافة','النظافة من الإيمان.','Kebersihan','Kebersihan sebahagian daripada iman.','Kebersihan','Kebersihan bagian dari iman.');
INSERT INTO tbl_verse VALUES ('5','Seeking knowledge','Seeking knowledge is a duty on every believer.','0','0',NULL,0,'طلب العلم','طلب العلم واجب على كل مؤمن.','Menuntut ilmu','Menuntut ilmu wajib bagi setiap mukmin.','Menuntut ilmu','Menuntut ilmu wajib bagi setiap mukmin.');
