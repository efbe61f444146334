/*
 * Builds the raw byte stream for an ESC/POS receipt printer as a list of integers: text is
 * appended as Windows-1252 bytes, and methods insert command sequences for reset, code table,
 * alignment, text size, bold, reversed text, cutting, opening the cash drawer and barcodes. The
 * width fields drive padding helpers that center or spread text across one line and draw
 * full-width rules. The header and footer are static and shared by every instance, so init must
 * run before addHeader or addFooter, whose isEmpty call would otherwise meet a null string. Output
 * order is call order, except for prepend, which inserts at the front.
 */
package printerService;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Ticket2 {

    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy à HH:mm");

    /**
     * Set once through init and shared by every ticket.
     */
    private static String TICKET_HEADER;
    private static String TICKET_FOOTER;
    /**
     * Text bytes above 0x7F come from signed Java bytes and are stored negative, for example 'é'
     * (0xE9) as -23, while command bytes are stored as 0 to 255, such as 250.
     */
    public List<Integer> bytes = new ArrayList<Integer>();

    /**
     * 0 to 2 are sent as the ESC a parameter; 3 is never sent and makes addNewLine pad the line
     * itself instead.
     */
    public final static int ALIGN_LEFT = 0;
    public final static int ALIGN_CENTER = 1;
    public final static int ALIGN_RIGHT = 2;
    public final static int ALIGN_LEFT_RIGHT = 3;
    /**
     * TICKET_WIDTH sets padding and rule length, while AVAILABLE_WIDTH only limits formatMax.
     */
    protected final int TICKET_WIDTH;
    protected final int AVAILABLE_WIDTH;
    private final String LINE_OF_DASHES;
    private final String LINE_OF_STARS;

    /**
     * Trims both texts, so a null argument throws NullPointerException.
     */
    public static void init(String header, String footer) {
        TICKET_HEADER = header.trim();
        TICKET_FOOTER = footer.trim();
    }
    /**
     * Writes into the caller's list itself and adds no reset or code table commands, so the
     * caller's bytes must already set the printer up.
     */
    public Ticket2(int ticketWidth, int availableWidth, List<Integer> bytes) {
        this.bytes = bytes;
        this.TICKET_WIDTH = ticketWidth;
        this.AVAILABLE_WIDTH = availableWidth;
        // A char array starts filled with '\0', so replacing it yields ticketWidth dashes, for
        // example 4 gives "----\n".
        LINE_OF_DASHES = new String(new char[ticketWidth]).replace("\0", "-") + "\n";
        LINE_OF_STARS = new String(new char[ticketWidth]).replace("\0", "#") + "\n";
    }
    
    /**
     * Starts a fresh list with a reset, code table 16 and one space, so every ticket built this
     * way begins in a known printer state.
     */
    public Ticket2(int ticketWidth, int availableWidth) {
        this.TICKET_WIDTH = ticketWidth;
        this.AVAILABLE_WIDTH = availableWidth;
        LINE_OF_DASHES = new String(new char[ticketWidth]).replace("\0", "-") + "\n";
        LINE_OF_STARS = new String(new char[ticketWidth]).replace("\0", "#") + "\n";
        // initialize the printer
        this.bytes.add(0x1B);
        this.bytes.add(0x40);

        // select character code table
        this.bytes.add(0x1B);
        this.bytes.add(0x74);
        this.bytes.add(16);

        try {
            for (int b : " ".getBytes("Windows-1252")) {
                this.bytes.add(b);
            }
        } catch (UnsupportedEncodingException e) {
            ;
        }
    }
    private final StringBuilder builder = new StringBuilder(1024);

    /**
     * Zero or a negative count appends nothing.
     */
    public void blankLine(int numLines) {
        this.builder.setLength(0);
        for (int i = 0; i < numLines; i++) {
            this.builder.append('\n');
        }
        append(this.builder.toString());
    }

    /**
     * Alignment -1 means no alignment command is sent.
     */
    public void addNewLine(String str, Object... args) {
        addNewLine(-1, str, args);
    }

    /**
     * Add new line, expect that the user prepared string with spaces
     *
     * @param alignment
     * @param str
     * @param args
     */
    public void addNewLine(int alignment, String str, Object... args) {
        // Left-right mode takes args[0] as the right-hand text, so at least one String argument is
        // required.
        if (alignment == ALIGN_LEFT_RIGHT) {
            this.alignLeftRight(str, (String) args[0]);
        } else {

            // add align parameter if needed
            if (alignment != -1) {
                bytes.add(0x1B);
                bytes.add(0x61);
                bytes.add(alignment);
            }

            // Without arguments the text is appended unformatted, so a literal '%' in it is safe
            // only in this branch.
            if (args == null || args.length == 0) {
                this.append(str + "\n");
            } else {
                this.append(String.format(str, args) + "\n");
            }

            // restore align parameter if needed
            if (alignment != -1) {
                bytes.add(0x1B);
                bytes.add(0x61);
                bytes.add(ALIGN_LEFT);
            }
        }
    }

    /**
     * Unlike addNewLine, this leaves the alignment set and adds no newline.
     */
    public void align(int alignment, String message) {
        bytes.add(0x1B);
        bytes.add(0x61);
        bytes.add(alignment);
        this.append(message);
    }

    public void centerWithDashes(String message) {
        // Width 32 and "TOTAL" give (32 - 5 - 2) / 2 = 12 dashes per side, 31 characters in all,
        // since the odd remainder is dropped; a message longer than TICKET_WIDTH - 2 makes the
        // count negative and the array allocation throws.
        int numDashes = (TICKET_WIDTH - message.length() - 2) / 2;
        String halfDashes = new String(new char[numDashes]).replace("\0", "-");
        this.append(String.format("%s %s %s\n", halfDashes, message, halfDashes));
    }

    public void centerWithSpaces(String message) {
        // Pads with half of the free space on the left and the rest on the right; width 32 and an
        // 11-character message give 10 left and 11 right spaces, 32 in all.
        int numSpace1 = (TICKET_WIDTH - message.length()) / 2;
        // A message filling the whole width or more is printed unpadded.
        if (numSpace1 > 0) {
            int numSpace2 = TICKET_WIDTH - (numSpace1 + message.length());
            this.append(String.format("%" + numSpace1 + "s%s%" + numSpace2 + "s\n", "", message, ""));
        } else {
            this.append(message + "\n");
        }
    }

    private void alignLeftRight(String message1, String message2) {
        // Width 32 with "Total" and "12.50" gives 22 spaces between them; if the two texts fill
        // the width or more they are joined with no space.
        int numSpace = TICKET_WIDTH - message1.length() - message2.length();
        if (numSpace > 0) {
            this.append(String.format("%s%" + numSpace + "s%s\n", message1, "", message2));
        } else {
            this.append(String.format("%s%s\n", message1, message2));
        }
    }

    /**
     * Format the message so its not longer than AVAILABLE_WIDTH
     */
    public String formatMax(String message) {
        // Cuts to the first AVAILABLE_WIDTH characters; shorter text is returned unchanged.
        if (message.length() > AVAILABLE_WIDTH) {
            return message.substring(0, AVAILABLE_WIDTH);
        } else {
            return message;
        }
    }

    public void addHeader() {
        // The header is printed at double height and centered, then the size is set back to
        // normal; the alignment stays centered.
        if (!TICKET_HEADER.isEmpty()) {
            this.setTextSize(1, 2);
            this.align(ALIGN_CENTER, TICKET_HEADER);
            this.setTextSize(1, 1);
            this.blankLine(2);
        }
    }

    public void addFooter() {
        if (!TICKET_FOOTER.isEmpty()) {
            this.blankLine(1);
            this.align(ALIGN_CENTER, TICKET_FOOTER);
            this.blankLine(2);
        }
    }

    public void addLineOfStars() {
        this.append(LINE_OF_STARS);
    }

    public void addLineOfDashes() {
        this.append(LINE_OF_DASHES);
    }

    /**
     * GS V with parameter 0 requests a full cut.
     */
    public void cut() {
        bytes.add(0x1D);
        bytes.add(0x56);
        bytes.add(0);
    }

    /**
     * Open cash register
     */
    public void openCashDrawer() {
        // ESC p pulses drawer pin 0 with on and off times 50 and 250 in the printer's timing
        // units.
        bytes.add(0x1B);
        bytes.add(0x70);
        bytes.add(0x0);
        bytes.add(50);
        bytes.add(250);
    }

    public void setBoldText(boolean bold) {
        bytes.add(0x1B);
        bytes.add(0x45);
        bytes.add(bold?1:0);
    }

    /**
     * Packs width - 1 into the high nibble and height - 1 into the low one, so (1, 2) gives 0x01
     * and (2, 2) gives 0x11.
     */
    public void setTextSize(int width, int height) {
        bytes.add(0x1D);
        bytes.add(0x21);
        bytes.add(((width - 1) << 4) | (height - 1));
    }

    public void setReversedText(boolean reversed) {
        bytes.add(0x1D);
        bytes.add(0x42);
        bytes.add(reversed?1:0);        
    }

    /**
     * If the charset is unavailable the exception is swallowed and nothing is appended.
     */
    public void append(String str) {
        try {
            for(int b : str.getBytes("Windows-1252")){
                bytes.add(b);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }
    
    /**
     * Each byte goes in at the next index, so "AB" yields A at 0 and B at 1 and keeps the text's
     * order at the front; every insert shifts the rest of the list.
     */
    public void prepend(String str) {
        try {
            int index = 0;
            for(int b : str.getBytes("Windows-1252")){
                bytes.add(index++, b);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }
    
    /**
     * Copies the other ticket's bytes, including its reset and code table commands if it was built
     * with the two-argument constructor.
     */
    public void append(Ticket2 ticket) {
        this.bytes.addAll(ticket.bytes);
    }
    
    /**
     * Centers, then sends GS k with system 0x05 followed by the data and a terminating zero byte;
     * the alignment is left centered afterwards.
     */
    public void appendCodeBar(String str) {
        bytes.add(0x1B);
        bytes.add(0x61);
        bytes.add(ALIGN_CENTER);
        
        bytes.add(0x1D);
        bytes.add(0x6B);
        bytes.add(0x05);
        
        this.append(str);
        
        bytes.add(0x0);
    }
}
