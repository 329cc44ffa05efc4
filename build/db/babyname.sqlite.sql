-- babyname.sqlite: table TblTest read by NameListFragment (Boy='Boy'), GirlNameFragment (Girl='Girl')
-- and FavouriteNamesFragment (FavFlag='Yes'); BabyNameDatabase.updateFavFlag sets FavFlag by IndexID.
-- Names are common names; meanings are short glosses of our own.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE TblTest (IndexID INTEGER PRIMARY KEY, Name TEXT, Meanings TEXT, FavFlag TEXT, Boy TEXT, Girl TEXT);
INSERT INTO TblTest VALUES (1, 'Adam', 'The first man', 'No', 'Boy', '');
INSERT INTO TblTest VALUES (2, 'Ali', 'High, noble', 'No', 'Boy', '');
INSERT INTO TblTest VALUES (3, 'Bilal', 'Moisture, freshness', 'No', 'Boy', '');
INSERT INTO TblTest VALUES (4, 'Hamza', 'Strong, steadfast', 'No', 'Boy', '');
INSERT INTO TblTest VALUES (5, 'Yusuf', 'A prophet''s name', 'Yes', 'Boy', '');
INSERT INTO TblTest VALUES (6, 'Zaid', 'Growth, abundance', 'No', 'Boy', '');
INSERT INTO TblTest VALUES (7, 'Aisha', 'Living, lively', 'No', '', 'Girl');
INSERT INTO TblTest VALUES (8, 'Amina', 'Trustworthy', 'No', '', 'Girl');
INSERT INTO TblTest VALUES (9, 'Fatima', 'One who abstains', 'No', '', 'Girl');
INSERT INTO TblTest VALUES (10, 'Maryam', 'Mother of a prophet', 'Yes', '', 'Girl');
INSERT INTO TblTest VALUES (11, 'Zainab', 'Fragrant flower', 'No', '', 'Girl');
