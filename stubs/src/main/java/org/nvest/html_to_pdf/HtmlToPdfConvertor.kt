// Stand-in for html_to_pdf (org.nvest): plain; it has no HTML renderer, so every conversion reports failure.
package org.nvest.html_to_pdf

import android.content.Context
import java.io.File

class HtmlToPdfConvertor(context: Context) {
    fun convert(pdfLocation: File, htmlString: String, onPdfGenerationFailed: (Throwable) -> Unit, onPdfGenerated: (File) -> Unit) {
        onPdfGenerationFailed(UnsupportedOperationException("No HTML renderer to write ${pdfLocation.name}"))
    }
}
