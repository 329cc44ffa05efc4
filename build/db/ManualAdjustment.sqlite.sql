-- ManualAdjustment.sqlite: per-country defaults (ManualTime) and the country/city pick lists.
-- city: Latitude/Longitude are degrees x 10000, TimeZone is standard UTC offset hours x 100,
-- calcMethod is the app's method code (AppSettings.calcMethod), DaylightSaving 1 = observes DST.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE country (CountryID INTEGER PRIMARY KEY, CountryName TEXT);
CREATE TABLE city (CityID INTEGER PRIMARY KEY, CountryID INTEGER, Name TEXT, Latitude INTEGER, Longitude INTEGER, TimeZone INTEGER, calcMethod TEXT, DaylightSaving TEXT);
CREATE TABLE ManualTime (ID INTEGER PRIMARY KEY, CustomAngle TEXT, CalculationMethod TEXT, CountryID INTEGER, CountryName TEXT, ISOCode TEXT, AdjustTime TEXT, androidcalmethod TEXT);
INSERT INTO country VALUES (1,'Saudi Arabia'),(2,'Pakistan'),(3,'United Kingdom'),(4,'Egypt'),(5,'Malaysia'),(6,'United States'),(7,'Turkey'),(8,'Indonesia');
INSERT INTO city (CountryID, Name, Latitude, Longitude, TimeZone, calcMethod, DaylightSaving) VALUES
 (1,'Makkah',214225,398262,300,'16','0'),
 (1,'Madinah',244686,396142,300,'16','0'),
 (1,'Riyadh',247136,466753,300,'16','0'),
 (2,'Karachi',248607,670011,500,'18','0'),
 (2,'Lahore',315204,743587,500,'18','0'),
 (2,'Islamabad',336844,730479,500,'18','0'),
 (3,'London',515074,-1278,0,'11','1'),
 (3,'Birmingham',524862,-18904,0,'11','1'),
 (4,'Cairo',300444,312357,200,'3','1'),
 (4,'Alexandria',312001,299187,200,'3','1'),
 (5,'Kuala Lumpur',31390,1016869,800,'12','0'),
 (5,'George Town--(State:Penang)',54141,1003288,800,'12','0'),
 (6,'New York--(State:New York)',407128,-740060,-500,'8','1'),
 (6,'Chicago--(State:Illinois)',418781,-876298,-600,'8','1'),
 (6,'Dearborn--(State:Michigan)',423223,-831763,-500,'8','1'),
 (7,'Istanbul',410082,289784,300,'14','0'),
 (7,'Ankara',399334,328597,300,'14','0'),
 (8,'Jakarta',-62088,1068456,700,'9','0'),
 (8,'Surabaya',-72575,1127521,700,'9','0');
INSERT INTO ManualTime (CustomAngle, CalculationMethod, CountryID, CountryName, ISOCode, AdjustTime, androidcalmethod) VALUES
 ('18.5/90min','Umm Al-Qura, Makkah',1,'Saudi Arabia','SA','0,0,0,0,0','16'),
 ('18/18','University of Islamic Sciences, Karachi',2,'Pakistan','PK','0,0,0,0,0','18'),
 ('18/17','Muslim World League',3,'United Kingdom','GB','0,0,0,0,0','11'),
 ('19.5/17.5','Egyptian General Authority of Survey',4,'Egypt','EG','0,0,0,0,0','3'),
 ('20/18','Malaysia (JAKIM)',5,'Malaysia','MY','0,0,0,0,0','12'),
 ('15/15','Islamic Society of North America',6,'United States','US','0,0,0,0,0','8'),
 ('18/17','Turkey',7,'Turkey','TR','0,0,0,0,0','14'),
 ('20/18','Indonesia',8,'Indonesia','ID','0,0,0,0,0','9');
