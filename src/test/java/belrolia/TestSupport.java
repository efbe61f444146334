/*
 * Shared test plumbing. A static block starts JavaFX once, and fx runs work on its thread and
 * waits for the result. size, readFrom and awaitTicket read the bytes appended to the printer
 * output files after an offset that tests record with size before printing.
 */
package belrolia;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Runs code on the JavaFX thread, and reads what reaches the printer stand-ins of stubs/printers.sh.
 */
public final class TestSupport {

    public static final Path RESEAU_OUT = Path.of("/tmp/printer-stub/reseau.bin");
    public static final Path SERIAL_OUT = Path.of("/tmp/printer-stub/serial.bin");
    public static final String SERIAL_PORT = "/tmp/printer-stub/ttyPrinter";
    public static final String USB_QUEUE = "TicketPrinter";
    public static final Charset CP1252 = Charset.forName("Windows-1252");

    static {
        // startup throws IllegalStateException when the toolkit already runs, and that is ignored
        // so several test classes can share one JVM; implicit exit is turned off so closing the
        // last window does not stop the toolkit.
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        Platform.setImplicitExit(false);
    }

    public static <T> T fx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        // Waits at most 20 seconds; an exception from the task comes back wrapped in
        // ExecutionException, and a stalled JavaFX thread gives TimeoutException.
        return future.get(20, TimeUnit.SECONDS);
    }

    public static long size(Path file) throws IOException {
        return Files.exists(file) ? Files.size(file) : 0;
    }

    /**
     * Waits until the bytes written to the file after offset end with the cut (1D 56 00).
     */
    public static byte[] awaitTicket(Path file, long offset) throws Exception {
        // Polls 300 times with 100 ms sleeps, about 30 seconds, so a ticket that has only partly
        // arrived keeps the wait going.
        for (int i = 0; i < 300; i++) {
            byte[] received = readFrom(file, offset);
            int n = received.length;
            if (n >= 3 && received[n - 3] == 0x1D && received[n - 2] == 0x56 && received[n - 1] == 0) {
                return received;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no ticket reached " + file);
    }

    public static byte[] readFrom(Path file, long offset) throws IOException {
        byte[] all = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
        // The offset is clamped to the file length, so a file shorter than the offset yields an
        // empty array instead of an exception.
        return Arrays.copyOfRange(all, (int) Math.min(offset, all.length), all.length);
    }

    /** The text as the printer gets it in Windows-1252. */
    public static String cp1252(String text) {
        // Characters that Windows-1252 cannot encode become '?' in this round trip.
        return new String(text.getBytes(CP1252), CP1252);
    }
}
