package com.RenvoNor;

import android.content.Context;

public final class RegistrationPrefs
{
    /**
     * Returns the token saved on refresh, or "" before any save.
     */
    public static String getRegId(Context c)
    {
        return c.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", "");
    }
}
