-- Books.sqlite: the five book tables (BooksView, BookListView, BookTopicsFragment, BookDetail).
-- VerseID holds an integer as text; Favorite is '1' or '0'. Texts are short summaries of our own.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tbl_prophets (VerseID TEXT, VerseTitle TEXT, VerseDetail TEXT, PurchaseCheck TEXT, Favorite TEXT);
INSERT INTO tbl_prophets VALUES ('1', 'Adam', 'Adam is honoured in Islam as the first human being and the first prophet. This entry gives a short outline of his creation and his life on earth.', '0', '0');
INSERT INTO tbl_prophets VALUES ('2', 'Nuh', 'Nuh called his people to worship one God for many years. This entry outlines the building of the ark and the flood.', '0', '0');
INSERT INTO tbl_prophets VALUES ('3', 'Ibrahim', 'Ibrahim is known as the friend of God. This entry outlines his search for the truth and the building of the Kaaba with his son Ismail.', '0', '0');
CREATE TABLE tbl_sahabas (VerseID TEXT, VerseTitle TEXT, VerseDetail TEXT, PurchaseCheck TEXT, Favorite TEXT);
INSERT INTO tbl_sahabas VALUES ('1', 'Abu Bakr', 'Abu Bakr was a close companion of the Prophet and the first caliph. This entry summarises his friendship, his generosity and his years as caliph.', '0', '0');
INSERT INTO tbl_sahabas VALUES ('2', 'Umar ibn al-Khattab', 'Umar was the second caliph, remembered for his sense of justice. This entry gives a short account of his life.', '0', '0');
INSERT INTO tbl_sahabas VALUES ('3', 'Uthman ibn Affan', 'Uthman was the third caliph, known for his modesty and generosity. This entry outlines the gathering of the written Quran in his time.', '0', '0');
CREATE TABLE tbl_stories (VerseID TEXT, VerseTitle TEXT, VerseDetail TEXT, PurchaseCheck TEXT, Favorite TEXT);
INSERT INTO tbl_stories VALUES ('1', 'The People of the Cave', 'A group of young believers took shelter in a cave and slept for many years. A short retelling in our own words.', '0', '0');
INSERT INTO tbl_stories VALUES ('2', 'The Owners of the Garden', 'Brothers who refused to share their harvest found their garden ruined. A short retelling about gratitude and charity.', '0', '0');
CREATE TABLE tbl_quranMiracles11 (VerseID TEXT, VerseTitle TEXT, VerseDetail TEXT, PurchaseCheck TEXT, Favorite TEXT);
INSERT INTO tbl_quranMiracles11 VALUES ('1', 'The Barrier Between Seas', 'A short note on the verses that mention a barrier between two bodies of water and how readers have reflected on them.', '0', '0');
INSERT INTO tbl_quranMiracles11 VALUES ('2', 'The Stages of the Embryo', 'A short note on the verses that describe the stages of human creation.', '0', '0');
CREATE TABLE tbl_reviveSunnah12 (VerseID TEXT, VerseTitle TEXT, VerseDetail TEXT, PurchaseCheck TEXT, Favorite TEXT);
INSERT INTO tbl_reviveSunnah12 VALUES ('1', 'Smiling', 'Meeting others with a cheerful face is a simple good deed. A short reminder of this practice.', '0', '0');
INSERT INTO tbl_reviveSunnah12 VALUES ('2', 'Saying Salam', 'Greeting people you know and people you do not know with salam. A short reminder of this practice.', '0', '0');
INSERT INTO tbl_reviveSunnah12 VALUES ('3', 'Using the Miswak', 'Cleaning the teeth with a miswak stick. A short reminder of this practice.', '0', '0');
