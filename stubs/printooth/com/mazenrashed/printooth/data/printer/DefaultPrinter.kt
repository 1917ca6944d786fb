// Stand-in for the Printooth receipt-printer library, which no registry here serves: the log under
// tag "Printooth" stands for the printer's paper.
package com.mazenrashed.printooth.data.printer

class DefaultPrinter {
    companion object {
        // ESC/POS alignment codes (ESC a n).
        const val ALIGNMENT_LEFT = 0
        const val ALIGNMENT_CENTER = 1
    }
}
