// Stand-in for the Printooth receipt-printer library, which no registry here serves: the log under
// tag "Printooth" stands for the printer's paper.
package com.mazenrashed.printooth

import android.content.Context
import android.content.SharedPreferences
import com.mazenrashed.printooth.utilities.Printing

object Printooth {
    private lateinit var preferences: SharedPreferences

    data class PairedPrinter(val name: String?, val address: String)

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("printooth", Context.MODE_PRIVATE)
    }

    fun setPrinter(name: String?, address: String) {
        preferences.edit().putString("name", name).putString("address", address).apply()
    }

    fun hasPairedPrinter() = preferences.contains("address")

    fun getPairedPrinter(): PairedPrinter? =
        preferences.getString("address", null)?.let { PairedPrinter(preferences.getString("name", null), it) }

    fun printer() = Printing
}
