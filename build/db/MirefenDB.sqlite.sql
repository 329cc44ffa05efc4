-- MirefenDB.sqlite: tblUserData, the saved zakat calculations (mirefenCalculationSave, MirefenCalculation).
-- Amounts are text doubles; Date is "yyyy-MMM-dd". No saved calculation: a fresh install lists none.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tblUserData (z_Id INTEGER PRIMARY KEY AUTOINCREMENT, TotalAssets TEXT, MirefenDue TEXT, Nisaab TEXT, NisaabBase TEXT,
  Currency TEXT, Date TEXT, Gold TEXT, g_GoldByValueOrWeight TEXT, g_GoldUnit TEXT, g_GoldQ TEXT, g_GoldPrice TEXT,
  Silver TEXT, s_SilverByValueOrWeight TEXT, s_SilverUnit TEXT, s_SilverQ TEXT, s_SilverPrice TEXT, PreciousStones TEXT,
  Cash TEXT, c_CashInHand TEXT, c_CashInBank TEXT, Money_Loan TEXT, Investment TEXT, i_Shares TEXT, i_OtherInvestments TEXT,
  Property TEXT, pr_RentalIncome TEXT, pr_PropertyValue TEXT, pr_LandValue TEXT, Agricultural TEXT, ag_ByRain TEXT,
  ag_ByIrrigation TEXT, ag_ByBoth TEXT, Animals TEXT, an_Sheep TEXT, an_Cattle TEXT, an_Camel TEXT, Payables TEXT,
  pa_Business TEXT, pa_Debt TEXT, pa_OtherPayments TEXT);
