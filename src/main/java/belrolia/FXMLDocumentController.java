/*
 * Collects a business's identity, a start and end date with hour texts, payment and VAT amounts
 * and order figures from a JavaFX form, and prints them as a cash-closing report. After FXML
 * injection, initialize fixes the tabs in place and fills the printer combo box with the print
 * services the Java print API finds. print then reads the fields, builds a MarqueNFC, PaymentLine
 * and TaxeLine lists and two Date values, and passes everything to a PrinterHelper configured from
 * the selected printer.
 */
package belrolia;

import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import printerService.PrinterHelper;
import printerService.PrinterInfo;

public class FXMLDocumentController implements Initializable {

    @FXML
    private Label label;

    @FXML
    private TabPane parent_print_pane;

    @FXML
    private RadioButton usb;

    @FXML
    private TextField jCompany;

    @FXML
    private TextField ip;

    @FXML
    private TextField jAddress;

    @FXML
    private TextField jZipCode;

    @FXML
    private TextField jCity;

    @FXML
    private TextField jCountry;

    @FXML
    private TextField jSiret;

    @FXML
    private TextField titleText;

    @FXML
    private DatePicker dateStart;
    @FXML
    private TextField hstart;
    @FXML
    private DatePicker dateEnd;
    @FXML
    private TextField hEnd;
    @FXML
    private TextField espece;
    @FXML
    private TextField CB;
    @FXML
    private TextField cheque;
    @FXML
    private TextField tr;
    @FXML
    private TextField avoir;

    @FXML
    private TextField cAN;
    @FXML
    private TextField cACanceled;
    @FXML
    private TextField nbCMD;
    @FXML
    private TextField nbTR;

    @FXML
    private TextField tva5;
    @FXML
    private TextField tva10;
    @FXML
    private TextField tva20;

    @FXML
    private ComboBox printersUSBCombo;

    /**
     * Only writes a console message and sets the label's text.
     */
    @FXML
    private void handleButtonAction(ActionEvent event) {
        System.out.println("You clicked me!");
        label.setText("Hello World!");
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        parent_print_pane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        printservice();
    }

    public void print() {
        MarqueNFC marque = new MarqueNFC(jSiret.getText(), jCompany.getText(), jAddress.getText(), "", jZipCode.getText(), jCity.getText(), jCountry.getText());

        // A payment line is added only for a non-empty field; Double.valueOf accepts "12.5" but
        // throws NumberFormatException on "12,5". Each count is passed as 0.
        List<PaymentLine> payments = new ArrayList<>();
        if (!espece.getText().isEmpty()) {
            payments.add(new PaymentLine("Espèce", Double.valueOf(espece.getText()), 0));
        }
        if (!cheque.getText().isEmpty()) {
            payments.add(new PaymentLine("Cheque", Double.valueOf(cheque.getText()), 0));
        }
        if (!CB.getText().isEmpty()) {
            payments.add(new PaymentLine("CB", Double.valueOf(CB.getText()), 0));
        }
        if (!tr.getText().isEmpty()) {
            payments.add(new PaymentLine("Tickets Resto", Double.valueOf(tr.getText()), 0));
        }
        if (!avoir.getText().isEmpty()) {
            payments.add(new PaymentLine("Avoir", Double.valueOf(avoir.getText()), 0));
        }

        // The text label and the fractional rate are fixed per field, and the field's text becomes
        // the amount; for example "100" in tva20 adds a line with rate 0.2 and value 100.
        List<TaxeLine> taxes = new ArrayList<>();
        if (!tva5.getText().isEmpty()) {
            taxes.add(new TaxeLine("1", "5,5%", 0.055, Double.valueOf(tva5.getText()), 0.0, 0.0));
        }
        if (!tva10.getText().isEmpty()) {
            taxes.add(new TaxeLine("1", "10%", 0.1, Double.valueOf(tva10.getText()), 0.0, 0.0));
        }
        if (!tva20.getText().isEmpty()) {
            taxes.add(new TaxeLine("1", "20%", 0.2, Double.valueOf(tva20.getText()), 0.0, 0.0));
        }

        // dateStart must hold a value, since getValue gives null otherwise and atStartOfDay would
        // then throw; the date becomes midnight in the JVM's default zone, and the hours travel
        // separately as text.
        LocalDate localDate = dateStart.getValue();
        Instant instant = Instant.from(localDate.atStartOfDay(ZoneId.systemDefault()));
        Date date = Date.from(instant);

        localDate = dateEnd.getValue();
        instant = Instant.from(localDate.atStartOfDay(ZoneId.systemDefault()));
        // This local shadows the dateEnd field, so from here on dateEnd names the Date, not the
        // DatePicker.
        Date dateEnd = Date.from(instant);
        // The same type string is passed twice to PrinterInfo.
        String type = usb.isSelected() ? "USB" : "Réseau";
        // A printer must be selected: with no selection the cast yields null and getName throws
        // NullPointerException. The service name is used twice, next to the typed IP address.
        PrinterHelper printerhelper = new PrinterHelper(new PrinterInfo(0, ((PrintService) printersUSBCombo.getSelectionModel().getSelectedItem()).getName(), type, ((PrintService) printersUSBCombo.getSelectionModel().getSelectedItem()).getName(), ip.getText(), 47, 0, type));
        // nbCMD, cAN and cACanceled are parsed with no empty check, so each must hold a number;
        // only nbTR falls back to 0 when empty.
        printerhelper.printCloseCaisseCenter(hstart.getText(), hEnd.getText(), Integer.valueOf(nbCMD.getText()), Double.valueOf(cAN.getText()), Double.valueOf(cACanceled.getText()),
                0.0, payments, taxes, null, marque, date, dateEnd, titleText.getText(), nbTR.getText().isEmpty()?0:Integer.valueOf(nbTR.getText()));
    }

    /**
     * Passing null flavor and attributes asks for every print service the system reports; the
     * combo box lists them and the count is logged.
     */
    public void printservice() {
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        ObservableList<PrintService> dataprinters = FXCollections.observableArrayList(printServices);
        printersUSBCombo.setItems(dataprinters);
        System.out.println("Number of print services: " + printServices.length);
    }

}
