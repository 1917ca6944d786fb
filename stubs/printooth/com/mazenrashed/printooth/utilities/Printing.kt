// Stand-in for the Printooth receipt-printer library, which no registry here serves: the log under
// tag "Printooth" stands for the printer's paper.
package com.mazenrashed.printooth.utilities

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mazenrashed.printooth.data.printable.Printable

object Printing {
    private var printingCallback: PrintingCallback? = null

    fun setPrintingCallback(callback: PrintingCallback) {
        printingCallback = callback
    }

    /** Like a real printer, the job runs after print() returns, on the main looper. */
    fun print(printables: ArrayList<Printable>) {
        Handler(Looper.getMainLooper()).post {
            printingCallback?.connectingWithPrinter()
            printables.forEach { Log.i("Printooth", it.text) }
            printingCallback?.printingOrderSentSuccessfully()
        }
    }
}

interface PrintingCallback {
    fun connectingWithPrinter()
    fun printingOrderSentSuccessfully()
    fun connectionFailed(error: String)
    fun onError(error: String)
    fun onMessage(message: String)
}
