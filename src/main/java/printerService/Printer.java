/*
 * Delivers a ticket's bytes to one printer, chosen by the request's flags in the order USB,
 * network, serial. A request with none of these flags set sends nothing and raises no alert. print
 * first flattens the ticket's integer list into bytes, then dispatches, and any exception from the
 * three paths is printed and turned into an error alert posted to the JavaFX thread.
 */
package printerService;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.net.Socket;

import javafx.application.Platform;
import javafx.scene.control.Alert;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Sends a request's ticket to its printer: a system print service (USB), raw port 9100 (network)
 * or a serial port. A failure is shown in an error alert and not thrown.
 */
class Printer {

    /**
     * Port 9100 is the usual raw printing port: bytes written there go straight to the printer.
     */
    private static final int RAW_PORT = 9100;

    static void print(ActionPrint action) {
        // With no ticket the array stays empty: USB then sends no job, while network and serial
        // still connect and write zero bytes.
        byte[] data = new byte[0];
        if (action.getTicket2() != null) {
            data = new byte[action.getTicket2().bytes.size()];
            int j = 0;
            // byteValue keeps the low eight bits, so 0xE9 becomes the byte -23 and values above
            // 255 wrap.
            for (Integer value : action.getTicket2().bytes) {
                data[j++] = value.byteValue();
            }
        }
        try {
            if (action.isUsbPrinter()) {
                printUsb(action.getPrinterName(), data);
            } else if (action.isReseauPrinter()) {
                // Connection refusals and timeouts surface as IOException and reach the alert
                // below; try-with-resources closes the socket after the write.
                try (Socket socket = new Socket(action.getPrinterIP(), RAW_PORT)) {
                    socket.getOutputStream().write(data);
                }
            } else if (action.isSerialPrinter()) {
                // Integer.valueOf throws NumberFormatException on a non-numeric baud rate, which
                // is caught like a print failure.
                printSerial(action.getPortName(), Integer.valueOf(action.getBaudRate()), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An Alert must be built on the JavaFX thread, hence runLater; its title and message
            // come from the request.
            Platform.runLater(() -> {
                Alert alert = new Alert(Alert.AlertType.ERROR, action.getErrMsg());
                alert.setTitle(action.getErrTitle());
                alert.show();
            });
        }
    }

    /**
     * Services are matched by exact name and the first match ends the search; an empty ticket
     * still counts as success without a job. AUTOSENSE leaves it to the service to interpret the
     * raw bytes.
     */
    private static void printUsb(String printerName, byte[] data) throws PrintException {
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (service.getName().equals(printerName)) {
                if (data.length > 0) {
                    service.createPrintJob().print(new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
                }
                return;
            }
        }
        throw new PrintException("Imprimante introuvable : " + printerName);
    }

    private static void printSerial(String portName, int baudRate, byte[] data) throws IOException {
        SerialPort port = SerialPort.getCommPort(portName);
        port.setBaudRate(baudRate);
        // Blocking writes wait until the bytes are sent, as closePort discards what is still queued.
        port.setComPortTimeouts(SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
        // openPort reports failure by returning false, so it becomes an IOException that reaches
        // the caller's alert.
        if (!port.openPort()) {
            throw new IOException("Port série indisponible : " + portName);
        }
        try {
            // Only a negative count from writeBytes is treated as failure.
            if (port.writeBytes(data, data.length) < 0) {
                throw new IOException("Écriture impossible sur " + portName);
            }
        } finally {
            // The port is closed on every path, including a failed write.
            port.closePort();
        }
    }
}
