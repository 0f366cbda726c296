// Stand-in for html_to_pdf (org.nvest): plain; it has no HTML renderer, so it writes a minimal valid PDF (one blank
// A4 page, the page is not rendered) to the file asked for and reports success, as after a real conversion.
package org.nvest.html_to_pdf

import android.content.Context
import java.io.File

class HtmlToPdfConvertor(context: Context) {
    fun convert(pdfLocation: File, htmlString: String, onPdfGenerationFailed: (Throwable) -> Unit, onPdfGenerated: (File) -> Unit) {
        try {
            val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>")
            val pdf = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
            val xref = pdf.length
            pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { pdf.append(String.format("%010d 00000 n \n", it)) }
            pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            pdfLocation.writeBytes(pdf.toString().toByteArray(Charsets.US_ASCII))
        } catch (e: Exception) {
            onPdfGenerationFailed(e)
            return
        }
        onPdfGenerated(pdfLocation)
    }
}
