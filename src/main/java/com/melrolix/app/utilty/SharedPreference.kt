package com.melrolix.app.utilty

import android.content.Context
import android.content.SharedPreferences

//Class for creating an object of SharedPreferences
class SharedPreference private constructor(
    context: Context
) {
    private val sharedPreference: SharedPreferences = context.getSharedPreferences("myShared", Context.MODE_PRIVATE)

    /**
     * This method is for storing values in SharedPreferences
     * @param key Key for the field
     * @param value Value for the field
     */
    fun saveData(key: String, value: String) {
        val editor = sharedPreference.edit()
        editor.putString(key, value)
        // commit() writes synchronously and blocks the caller. Its success result is ignored.
        editor.commit()
    }

    /**
     * Get the stored values from SharedPreferences
     * @param key Key for getting the value
     * @return the stored value, or an empty string if none is stored
     */
    fun getData(key: String): String {
        // A missing key and a stored empty string both return "".
        return sharedPreference.getString(key, "").toString()
    }

    companion object {
        private lateinit var myPreference: SharedPreference

        fun getInstance(context: Context): SharedPreference{
            // Every call builds a new instance and replaces the cached one. All instances read the
            // same "myShared" file.
            myPreference = SharedPreference(context)
            return myPreference
        }
    }
}
