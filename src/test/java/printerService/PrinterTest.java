/*
 * Sends real output through PrinterHelper to the printer output files and checks what arrives. The
 * cases are a close report on the network printer, a small ticket on the serial port, and three
 * failing targets that must each end in an alert rather than an exception. Output is found by
 * recording the file size first and reading what follows.
 */
package printerService;

import static belrolia.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import belrolia.MarqueNFC;
import belrolia.PaymentLine;
import belrolia.TaxeLine;

class PrinterTest {

    @Test
    void closeReportReachesTheNetworkPrinter() throws Exception {
        long offset = size(RESEAU_OUT);
        new PrinterHelper(new PrinterInfo(0, "Caisse", "Réseau", "Caisse", "127.0.0.1", 32, 0, "Réseau"))
                .printCloseCaisseCenter("08h00", "20h00", 3, 50.0, 0.0, 0.0, List.of(new PaymentLine("CB", 50.0, 0)),
                        List.of(new TaxeLine("1", "20%", 0.2, 8.33, 0.0, 0.0)), null,
                        new MarqueNFC("1", "Bar", "Rue", "", "75001", "Paris", "France"), new Date(), new Date(), "Z", 0);

        byte[] received = awaitTicket(RESEAU_OUT, offset);
        // The ticket must open with ESC @, which resets the printer, then ESC t with 16, which
        // selects the character table, before any text.
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x74, 16}, java.util.Arrays.copyOf(received, 5));
        assertTrue(new String(received, CP1252).contains("RAPPORT FINANCIER"));
    }

    @Test
    void ticketReachesTheSerialPrinterWhole() throws Exception {
        Ticket2 ticket = new Ticket2(32, 32);
        ticket.addNewLine("Café à emporter");
        ticket.cut();
        // The expected bytes are the ticket's integers cut to bytes the same way Printer does it.
        byte[] expected = new byte[ticket.bytes.size()];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = ticket.bytes.get(i).byteValue();
        }

        // The stand-in's pseudo-terminal loses the bytes its reader has not taken yet when the port
        // closes (a real port sends them first; here about one send in two, and runs of losses on a
        // machine that has just started), so a send that left nothing is made again.
        byte[] received = new byte[0];
        // Up to 40 tries, 300 ms apart; the offset is read again on each try so an empty send does
        // not shift the comparison, and the first try that leaves bytes ends the loop.
        for (int i = 0; i < 40 && received.length == 0; i++) {
            long offset = size(SERIAL_OUT);
            PrinterHelper.printTicket(null, null, "Serial", ticket, "Erreur", "Échec", SERIAL_PORT, "9600", null);
            Thread.sleep(300);
            received = readFrom(SERIAL_OUT, offset);
        }
        assertArrayEquals(expected, received);
    }

    @Test
    void missingPrinterShowsTheRequestsErrorAndThrowsNothing() throws Exception {
        Ticket2 ticket = new Ticket2(32, 32);
        // There is one missing target per path: an unknown USB queue, a second loopback address,
        // and a serial path that does not exist; each call returns normally.
        PrinterHelper.printTicket("127.0.0.1", "Absente", "USB", ticket, "Erreur USB", "USB absente", null, null, null);
        PrinterHelper.printTicket("127.0.0.2", null, "Réseau", ticket, "Erreur réseau", "Réseau absent", null, null, null);
        PrinterHelper.printTicket(null, null, "Serial", ticket, "Erreur série", "Port absent", "/tmp/printer-stub/absent", "9600", null);

        for (String[] error : new String[][]{{"Erreur USB", "USB absente"}, {"Erreur réseau", "Réseau absent"}, {"Erreur série", "Port absent"}}) {
            Stage alert = null;
            // Alerts are posted later through runLater, so the windows are polled for up to 100 ×
            // 100 ms, matched on the title the request gave as its error title.
            for (int i = 0; i < 100 && alert == null; i++) {
                alert = fx(() -> Window.getWindows().stream().filter(w -> w instanceof Stage && error[0].equals(((Stage) w).getTitle()))
                        .map(w -> (Stage) w).findFirst().orElse(null));
                Thread.sleep(100);
            }
            assertNotNull(alert, error[0]);
            Stage shown = alert;
            // The alert's content text must equal the request's message, and the alert is closed
            // afterwards so no window stays open.
            assertEquals(error[1], fx(() -> ((DialogPane) shown.getScene().getRoot()).getContentText()));
            fx(() -> {
                shown.close();
                return null;
            });
        }
    }
}
