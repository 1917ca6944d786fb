// Stand-in for the Printooth receipt-printer library, which no registry here serves: the log under
// tag "Printooth" stands for the printer's paper.
package com.mazenrashed.printooth.data.printable

import com.mazenrashed.printooth.data.printer.DefaultPrinter

interface Printable {
    val text: String
}

class TextPrintable private constructor(override val text: String, val alignment: Int) : Printable {

    class Builder {
        private var text = ""
        private var alignment = DefaultPrinter.ALIGNMENT_LEFT

        fun setText(text: String) = apply { this.text = text }

        fun setAlignment(alignment: Int) = apply { this.alignment = alignment }

        fun build() = TextPrintable(text, alignment)
    }
}
