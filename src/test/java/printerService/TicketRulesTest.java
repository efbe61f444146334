/*
 * Pins the exact byte sequences Ticket2 produces on a 10-column ticket. It also covers the header
 * and footer set through Ticket2.init. The last test checks how PrinterHelper pads and cuts lines.
 */
package printerService;

import static org.junit.jupiter.api.Assertions.*;

import com.openbravo.format.Formats;

import java.util.List;

import org.junit.jupiter.api.Test;

import belrolia.UserCaisseInfo;

class TicketRulesTest {

    private static List<Integer> text(String s) {
        return s.chars().boxed().toList();
    }

    @Test
    void ticketLinesAlignAndRestore() {
        Ticket2 ticket = new Ticket2(10, 10, new java.util.ArrayList<>());
        // Left and right parts are padded apart to fill the width: 2 + 6 spaces + 2 = 10 columns,
        // then a newline.
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "ab", "cd");
        assertEquals(text("ab      cd\n"), ticket.bytes);

        ticket.bytes.clear();
        ticket.addNewLine(Ticket2.ALIGN_CENTER, "%d%%", 5);
        // A centered line is wrapped in ESC a 1 and ESC a 0, and the text is formatted first, so
        // %d%% with 5 gives 5%.
        assertEquals(List.of(0x1B, 0x61, 1, (int) '5', (int) '%', (int) '\n', 0x1B, 0x61, 0), ticket.bytes);

        ticket.bytes.clear();
        ticket.centerWithDashes("ab");
        assertEquals(text("--- ab ---\n"), ticket.bytes);

        ticket.bytes.clear();
        ticket.centerWithSpaces("abc");
        // Ten columns minus three leaves seven spaces: three go left and the odd one goes right,
        // giving four.
        assertEquals(text("   abc    \n"), ticket.bytes);

        ticket.bytes.clear();
        ticket.setTextSize(2, 3);
        // Width 2 and height 3 are stored minus one in the high and low nibbles: 0x10 + 0x02 =
        // 0x12.
        assertEquals(List.of(0x1D, 0x21, 0x12), ticket.bytes);

        ticket.bytes.clear();
        ticket.append("c");
        ticket.prepend("ab");
        assertEquals(text("abc"), ticket.bytes);
    }

    @Test
    void headerAndFooterComeFromInit() {
        Ticket2.init(" Bienvenue \n", "Merci");
        Ticket2 ticket = new Ticket2(10, 10, new java.util.ArrayList<>());
        ticket.addHeader();
        ticket.addFooter();
        // The header text is expected trimmed, printed double height (size 0x01) and centered,
        // with the size reset afterwards.
        List<Integer> expected = new java.util.ArrayList<>(List.of(0x1D, 0x21, 0x01, 0x1B, 0x61, 1));
        expected.addAll(text("Bienvenue"));
        expected.addAll(List.of(0x1D, 0x21, 0x00));
        expected.addAll(text("\n\n\n"));
        expected.addAll(List.of(0x1B, 0x61, 1));
        expected.addAll(text("Merci\n\n"));
        assertEquals(expected, ticket.bytes);
    }

    @Test
    void helperPadsToTheTicketWidthAndCutsAtTheAvailableWidth() {
        // Both widths are static fields, so this setting applies to every later PrinterHelper call
        // in the same JVM.
        PrinterHelper.TICKET_WIDTH = 8;
        PrinterHelper.AVAILABLE_WIDTH = 8;
        StringBuilder builder = new StringBuilder();
        PrinterHelper.appendLine(builder, "%s:%d", "a", 1);
        PrinterHelper.appendLine(builder, "%s", "trop longue");
        // appendLine pads short lines to TICKET_WIDTH (a:1 plus five spaces makes 8) but leaves
        // longer ones whole, while formatMax cuts to AVAILABLE_WIDTH.
        assertEquals("a:1     \ntrop longue\n", builder.toString());
        assertEquals("trop lon", PrinterHelper.formatMax("trop longue"));
        assertEquals("court", PrinterHelper.formatMax("court"));

        assertEquals(Formats.CURRENCY.formatValue(12.5), new UserCaisseInfo("1", "Anne", 12.5).printTotal());
    }
}
