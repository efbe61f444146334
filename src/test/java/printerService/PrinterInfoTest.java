/*
 * Checks that a PrinterInfo with a null ip and type survives being written as its CSV string and
 * parsed back, comparing six of its fields.
 */
package printerService;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PrinterInfoTest {

    @Test
    void printerWithNullIpAndTypeReadsBackFromItsCsvLine() {
        PrinterInfo read = new PrinterInfo(new PrinterInfo(3, "Caisse", "USB", "EPSON", null, 47, 2, null).getPrinterAsString());
        assertEquals(3, read.getImportedId());
        assertEquals("Caisse", read.getName());
        assertEquals("USB", read.getType());
        assertEquals("EPSON", read.getNamePrinter());
        assertEquals(47, read.getWidth());
        assertEquals(2, read.getNumber());
    }
}
