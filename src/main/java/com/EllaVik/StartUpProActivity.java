package com.EllaVik;

import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;

/**
 * The upgrade screen under the name most screens start it by: it is LUpgradeInAppActivity.
 */
public class StartUpProActivity extends LUpgradeInAppActivity {
}
