/*
 * Drives the real FXML window through its namespace, touching controls only inside fx so the scene
 * graph stays on the JavaFX thread. load builds the window, and button finds a control by its
 * text. One test checks that the USB printer list includes the test queue and that the Test button
 * sets the label; the other fills the close-report form, prints, and reads what reached the
 * printer output file.
 */
package belrolia;

import static belrolia.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.openbravo.format.Formats;

import java.time.LocalDate;
import java.util.Map;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import javax.print.PrintService;

import org.junit.jupiter.api.Test;

class FXMLDocumentControllerTest {

    /**
     * Loading inside fx runs control construction and the controller's initialize on the JavaFX
     * thread; the loader is returned so tests can reach controls by fx:id.
     */
    private FXMLLoader load() throws Exception {
        return fx(() -> {
            FXMLLoader loader = new FXMLLoader(Belrolia.class.getResource("FXMLDocument.fxml"));
            Parent root = loader.load();
            new Scene(root);
            return loader;
        });
    }

    /**
     * Searches only below parent_print_pane and takes the first button whose text matches; get
     * throws NoSuchElementException when none does.
     */
    private static Button button(Map<String, Object> ns, String text) {
        return (Button) ((Parent) ns.get("parent_print_pane")).lookupAll(".button").stream()
                .filter(b -> text.equals(((Button) b).getText())).findFirst().get();
    }

    @Test
    void windowListsPrintersAndAnswersItsButton() throws Exception {
        FXMLLoader loader = load();
        Map<String, Object> ns = loader.getNamespace();
        ComboBox<?> printers = (ComboBox<?>) ns.get("printersUSBCombo");
        assertTrue(printers.getItems().stream().anyMatch(p -> ((PrintService) p).getName().equals(USB_QUEUE)));

        fx(() -> {
            button(ns, "Test").fire();
            return null;
        });
        assertEquals("Hello World!", ((Label) ns.get("label")).getText());
    }

    @Test
    void closeReportFromTheFormReachesTheUsbPrinter() throws Exception {
        FXMLLoader loader = load();
        Map<String, Object> ns = loader.getNamespace();
        // The size is read before printing, so only the bytes this test appends are read later.
        long offset = size(RESEAU_OUT);
        fx(() -> {
            String[][] fields = {{"jCompany", "Boulangerie Élise"}, {"jAddress", "3 rue Haute"}, {"jZipCode", "75001"},
                {"jCity", "Paris"}, {"jCountry", "France"}, {"jSiret", "12345678900011"}, {"titleText", "Ticket Z"},
                {"hstart", "08h00"}, {"hEnd", "20h00"}, {"espece", "120.5"}, {"CB", "80"}, {"cAN", "200.5"},
                {"cACanceled", "0"}, {"nbCMD", "12"}, {"tva5", "3.5"}, {"tva20", "10"}, {"ip", "127.0.0.1"}};
            for (String[] field : fields) {
                ((TextField) ns.get(field[0])).setText(field[1]);
            }
            ((DatePicker) ns.get("dateStart")).setValue(LocalDate.of(2026, 12, 1));
            ((DatePicker) ns.get("dateEnd")).setValue(LocalDate.of(2026, 12, 2));
            ((RadioButton) ns.get("usb")).setSelected(true);
            ComboBox<?> printers = (ComboBox<?>) ns.get("printersUSBCombo");
            // The test queue is selected only if the system lists it; otherwise no printer is
            // selected.
            printers.getItems().stream().filter(p -> ((PrintService) p).getName().equals(USB_QUEUE)).findFirst()
                    .ifPresent(p -> printers.getSelectionModel().select(printers.getItems().indexOf(p)));
            button(ns, "Imprimer").fire();
            return null;
        });

        // Decoded as Windows-1252, the same encoding the expected strings pass through in cp1252.
        String text = new String(awaitTicket(RESEAU_OUT, offset), CP1252);
        assertTrue(text.contains(cp1252("Boulangerie Élise")));
        assertTrue(text.contains("RAPPORT FINANCIER"));
        assertTrue(text.contains("TICKET Z"));
        // dateStart 2026-12-01 and hstart 08h00 are expected as 01/12/2026, four spaces, then
        // 08h00.
        assertTrue(text.contains("01/12/2026    08h00"));
        assertTrue(text.contains(cp1252("Espèce : " + Formats.CURRENCY.formatValue(120.5))));
        assertTrue(text.contains(cp1252("CB : " + Formats.CURRENCY.formatValue(80.0))));
        // No cheque amount was typed, so no Cheque line is expected.
        assertFalse(text.contains("Cheque"));
        // The tax to pay back is expected to be the sum of the two VAT fields: 3.5 + 10 = 13.5.
        assertTrue(text.contains(cp1252("TVA à reverser " + Formats.CURRENCY.formatValue(13.5))));
    }
}
