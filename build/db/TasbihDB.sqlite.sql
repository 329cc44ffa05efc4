-- TasbihDB.sqlite: the tasbih list (LansalorCounter, Tasbih); the record table starts empty.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tblTasbih (tasbihTitleId INTEGER PRIMARY KEY AUTOINCREMENT, tasbihWord TEXT, tasbihMeaning TEXT, tasbihmalayMeaning TEXT,
  userCreated TEXT DEFAULT '0', isSelected TEXT DEFAULT '0', arabicText TEXT);
INSERT INTO tblTasbih VALUES (1,'SubhanAllah','Glory be to Allah','Maha Suci Allah','0','1','سبحان الله');
INSERT INTO tblTasbih VALUES (2,'Alhamdulillah','All praise is for Allah','Segala puji bagi Allah','0','0','الحمد لله');
INSERT INTO tblTasbih VALUES (3,'Allahu Akbar','Allah is the Greatest','Allah Maha Besar','0','0','الله أكبر');
INSERT INTO tblTasbih VALUES (4,'La ilaha illallah','There is no god but Allah','Tiada tuhan melainkan Allah','0','0','لا إله إلا الله');
CREATE TABLE tblTasbihData (tId INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, total TEXT, userTotal TEXT, tasbihTitleId TEXT);
