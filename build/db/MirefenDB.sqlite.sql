-- MirefenDB.sqlite: tblUserData, the saved zakat calculations (mirefenCalculationSave, MirefenCalculation).
-- Amounts are text doubles; Date is "yyyy-MMM-dd". One saved calculation.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tblUserData (z_Id INTEGER PRIMARY KEY AUTOINCREMENT, TotalAssets TEXT, MirefenDue TEXT, Nisaab TEXT, NisaabBase TEXT,
  Currency TEXT, Date TEXT, Gold TEXT, g_GoldByValueOrWeight TEXT, g_GoldUnit TEXT, g_GoldQ TEXT, g_GoldPrice TEXT,
  Silver TEXT, s_SilverByValueOrWeight TEXT, s_SilverUnit TEXT, s_SilverQ TEXT, s_SilverPrice TEXT, PreciousStones TEXT,
  Cash TEXT, c_CashInHand TEXT, c_CashInBank TEXT, Money_Loan TEXT, Investment TEXT, i_Shares TEXT, i_OtherInvestments TEXT,
  Property TEXT, pr_RentalIncome TEXT, pr_PropertyValue TEXT, pr_LandValue TEXT, Agricultural TEXT, ag_ByRain TEXT,
  ag_ByIrrigation TEXT, ag_ByBoth TEXT, Animals TEXT, an_Sheep TEXT, an_Cattle TEXT, an_Camel TEXT, Payables TEXT,
  pa_Business TEXT, pa_Debt TEXT, pa_OtherPayments TEXT);
INSERT INTO tblUserData (TotalAssets, MirefenDue, Nisaab, NisaabBase, Currency, Date, Gold, g_GoldByValueOrWeight, g_GoldUnit, g_GoldQ, g_GoldPrice,
  Silver, s_SilverByValueOrWeight, s_SilverUnit, s_SilverQ, s_SilverPrice, PreciousStones, Cash, c_CashInHand, c_CashInBank, Money_Loan,
  Investment, i_Shares, i_OtherInvestments, Property, pr_RentalIncome, pr_PropertyValue, pr_LandValue, Agricultural, ag_ByRain,
  ag_ByIrrigation, ag_ByBoth, Animals, an_Sheep, an_Cattle, an_Camel, Payables, pa_Business, pa_Debt, pa_OtherPayments)
VALUES ('20000.0', '500.0', '5000.0', '2', 'USD', '2025-Mar-01', '0.0', '0', 'g', '0', '0.0',
  '0.0', '0', 'g', '0', '0.0', '0.0', '15000.0', '5000.0', '10000.0', '5000.0',
  '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0',
  '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0', '0.0');
