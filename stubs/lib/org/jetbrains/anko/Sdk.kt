// Stand-in for Anko's one extension property that UserUtil uses (Anko's Android artifacts are not served here).
package org.jetbrains.anko

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

val Context.defaultSharedPreferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)
