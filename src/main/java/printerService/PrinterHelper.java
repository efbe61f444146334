/*
 * Lays out text for receipt printers and sends it. The constructor loads printer settings into
 * static fields. The align and pad helpers place text within TICKET_WIDTH columns.
 * printCloseCaisseCenter builds a financial closing report as a Ticket2, and the printTicket
 * overloads turn a printer type string into an ActionPrint with the matching connection flag and
 * run it. The settings are static, so all instances share them and each new PrinterHelper
 * overwrites them. TICKET_WIDTH and AVAILABLE_WIDTH stay 0 until printCloseCaisseCenter sets them
 * from the cash printer, and the helpers read them.
 */
package printerService;

import com.openbravo.format.Formats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrolia.MarqueNFC;
import belrolia.PaymentLine;
import belrolia.TaxeLine;
import belrolia.UserCaisseInfo;

/**
 * Each instance is bound to one cash printer, printerCaisse, whose width, address, type, port and
 * baud rate drive the closing report.
 */
public class PrinterHelper {

    private int nombreLignesInCammande = 0;
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;
    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 256;
    private static final SimpleDateFormat dateFormatterYearLess = new SimpleDateFormat("dd/MM");
    private static final SimpleDateFormat HorraireFormatter = new SimpleDateFormat("HH'h'mm");
    private static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
    private static final SimpleDateFormat dateFormatterFullFacture = new SimpleDateFormat("dd/MM/yyyy à HH'h'mm'm'ss's'");
    private static final SimpleDateFormat dateMonthFormatter = new SimpleDateFormat("MMMM yyyy");
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    public static Map ticketStatus = new HashMap();
    public static String barIP;
    public static int numKitchenTickets;
    public static int numBarTickets;
    public static String barTicketHeader;
    public static String barTicketFooter;
    public static String avoirTicketFooter;
    public static boolean printLogo;
    public static String barConnexion;
    public static String defaultKitchenConnexion;
    public static String barUsbDevice;
    public static String defaultKitchenUsbDevice;
    public static int CUSTOMER_TICKET_WIDTH;
    public static int KITCHEN_TICKET_WIDTH;
    public static int AVAILABLE_CUSTOMER_WIDTH;
    public static int MIN_TICKET_LINES;
    public static String LINE_OF_DASHES;
    public static String LINE_OF_STARS;
    public static boolean HAS_CASH_DRAWER;
    public static boolean PRINT_GIVE_BACK;
    public static boolean BOLDER_KITCHEN_TICKET;
    /**
     * The helpers pad, align and cut against these two widths, so their output depends on
     * whichever report set them last.
     */
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;
    private static boolean printDeliveryTicketAlsoInKitchen;
    public static boolean CASH_DRAWER_ON_OXHOO;
    public static boolean ADD_DESCRIPTION_ON_KICTHEN_TICKETS;
    public static boolean ADD_TOTAL_ON_KICTHEN_TICKETS;
    public static boolean SINGLE_ORDER_TYPE;
    private static boolean DONT_PRINT_NUM_ORDER_ON_KICTHEN_TICKETS;
    private static boolean PRINT_TABLE_ON_CUSTOMER_TICKET;
    private static boolean ADD_CANCELED_ORDERS_ON_Z_TICKET;
    private static boolean PRINT_PAYMENTS;
    private static boolean PRINT_ALL_INGREDIENTS;
    private static boolean PRINT_ALLO_RESTO_ALSO_IN_KITCHEN;
    private static boolean PRINT_CUSTOMER_NAME_ON_KITCHEN;
    public static int BAR_PRINTER_BAUDRATE;
    public static int KITCHEN_PRINTER_BAUDRATE;
    public static boolean DELIVERY_SERVICES;

    /**
     * Set once by the constructor; must not be null, since its width is read immediately and the
     * closing report is sent to it.
     */
    PrinterInfo printerCaisse;
    PrinterInfo ecranSuivi;
    int z = 0;

    /**
     * Assigns every static setting afresh on each call, so the last PrinterHelper built decides
     * the values that all other code reads.
     */
    public PrinterHelper(PrinterInfo p) {
        this.printerCaisse = p;
        MIN_TICKET_LINES = 1;
        SINGLE_ORDER_TYPE = false;

        CUSTOMER_TICKET_WIDTH = printerCaisse.getWidth();
        KITCHEN_TICKET_WIDTH = 40;
        // Keeps 17 columns back from the customer width; for example, a 48-column printer leaves
        // 31.
        AVAILABLE_CUSTOMER_WIDTH = CUSTOMER_TICKET_WIDTH - 17;
        // new char[n] holds n '\0' characters, and replacing them gives exactly n dashes, such as
        // 48 dashes on a 48-column printer; the line of '#' below is built the same way.
        LINE_OF_DASHES = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "-");
        LINE_OF_STARS = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "#");

        barIP = "192.168.1.120";
        numKitchenTickets = 1;
        numBarTickets = 1;
        barTicketHeader = "Bienvenue\n\n";
        barTicketFooter = "Merci et à bientôt";
        avoirTicketFooter = "Merci et à bientôt";

        printLogo = false;
        Ticket2.init(barTicketHeader, barTicketFooter);
        BOLDER_KITCHEN_TICKET = false;
        HAS_CASH_DRAWER = true;
        PRINT_GIVE_BACK = false;
        
        barConnexion = "reseau";
        defaultKitchenConnexion = "reseau";

        barUsbDevice = "";
        defaultKitchenUsbDevice = "";
        // With a USB bar connection, barIP holds the device name rather than a network address.
        if (barConnexion.equals("USB")) {
            barIP = barUsbDevice;
        }

        if (defaultKitchenConnexion.equals("USB")) {
            printDeliveryTicketAlsoInKitchen = false;
        }

        CASH_DRAWER_ON_OXHOO = true;

        ADD_DESCRIPTION_ON_KICTHEN_TICKETS = false;
        ADD_TOTAL_ON_KICTHEN_TICKETS = false;
        DONT_PRINT_NUM_ORDER_ON_KICTHEN_TICKETS = false;
        PRINT_TABLE_ON_CUSTOMER_TICKET = false;
        ADD_CANCELED_ORDERS_ON_Z_TICKET = false;
        PRINT_PAYMENTS = true;
        PRINT_ALL_INGREDIENTS = true;

        PRINT_ALLO_RESTO_ALSO_IN_KITCHEN = false;
        PRINT_CUSTOMER_NAME_ON_KITCHEN = false;

        BAR_PRINTER_BAUDRATE = 1;
        KITCHEN_PRINTER_BAUDRATE = 1;
        DELIVERY_SERVICES = false;

    }

    /**
     * Pads the formatted text with spaces up to TICKET_WIDTH and ends it with a line feed, so
     * every line has the same length; with width 32, "Total" gets 27 spaces. Text of TICKET_WIDTH
     * or more characters is written whole, neither cut nor wrapped.
     */
    public static void appendLine(StringBuilder builder, String format, Object... args) {
        String line = String.format(format, args);
        builder.append(line);
        if (line.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - line.length();
            for (int i = 0; i < numSpace; i++) {
                builder.append(' ');
            }
        }
        builder.append('\n'); // Line feed (0x0A)
    }

    /**
     * Pads and ends the line exactly as appendLine does.
     */
    public static void appendLine2(StringBuilder builder, String format, Object... args) {
        String line = String.format(format, args);
        builder.append(line);
        if (line.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - line.length();
            for (int i = 0; i < numSpace; i++) {
                builder.append(' ');
            }
        }
        builder.append('\n'); // Line feed (0x0A)
    }

    /**
     * Left-pads message so it ends at column TICKET_WIDTH: with width 32 and "12,50" (5
     * characters), the format becomes "%27s%s".
     */
    private static String formatAlignRight(String message) {
        int numSpace = TICKET_WIDTH - message.length();
        return String.format("%" + numSpace + "s%s", "", message);
    }

    /**
     * Puts message1 at the left edge and message2 at the right edge with spaces between; width 32
     * with "Total" and "12,50" gives numSpace 22 and the format "%s%22s%s".
     */
    private static String formatAlignLeftRight(String message1, String message2) {
        int numSpace = TICKET_WIDTH - message1.length() - message2.length();
        // A zero gap gets its own format, because in "%0s" the 0 is read as a flag with no width
        // and Formatter throws.
        if (numSpace == 0) {
            return String.format("%s%s", message1, message2);
        }
        // When the texts overrun the width, numSpace is negative and its minus sign is read as the
        // left-justify flag, so that many spaces still separate them; -3 gives "%-3s" and three
        // spaces.
        return String.format("%s%" + numSpace + "s%s", message1, "", message2);
    }

    /**
     * Keeps the first AVAILABLE_WIDTH characters; shorter text is returned as it is.
     */
    public static String formatMax(String message) {
        if (message.length() > AVAILABLE_WIDTH) {
            return message.substring(0, AVAILABLE_WIDTH);
        }
        return message;
    }

    /**
     * Centres message between two equal runs of dashes with one space on each side. Width 32 and
     * "TVA" give (32-3-2)/2 = 13 dashes per side and 31 columns in all, because integer division
     * drops the odd column. The message must be at most TICKET_WIDTH - 2 characters long, or
     * numDashes is negative and new char[] throws NegativeArraySizeException.
     */
    private static String formatCenterWithDashes(String message) {
        int numDashes = (TICKET_WIDTH - message.length() - 2) / 2;
        String halfDashes = new String(new char[numDashes]).replace("\0", "-");
        return String.format("%s %s %s", halfDashes, message, halfDashes);
    }

    /**
     * Puts halfSpace spaces on each side; width 32 and "TVA" give halfSpace 14 and a 31-column
     * result, with the odd column dropped.
     */
    private static String formatAlignCenter(String message) {
        int halfSpace = (TICKET_WIDTH - message.length()) / 2;
        // When halfSpace is 0 the text is returned bare, since "%0s" would throw.
        if (halfSpace == 0) {
            return message;
        }
        return String.format("%" + halfSpace + "s%s%" + halfSpace + "s", "", message, "");
    }

    /**
     * Picks the connection kind from printerType. A null or unknown type, including a different
     * spelling of "Réseau", prints nothing and gives no error.
     */
    public static void printTicket(String printerIP, String printerName, String printerType, Ticket2 ticket2, String errTitle, String errMsg, String portName, String baudRate, PrinterInfo printerData) {
        if (printerType != null) {
            switch (printerType) {
                case "USB":
                    // Each case passes the usb, serial and reseau flags in that order, with
                    // exactly one of them true.
                    new ActionPrint(printerIP, printerName, true, false, false, ticket2, errTitle, errMsg, portName, baudRate, printerData).execute();
                    break;

                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false, true, ticket2, errTitle, errMsg, portName, baudRate, printerData).execute();
                    break;

                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true, false, ticket2, errTitle, errMsg, portName, baudRate, printerData).execute();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Dispatches as the first overload does, but the address, name, port and baud rate all come
     * from printerData, so printerData must not be null.
     */
    public static void printTicket(Ticket2 ticket2, String errTitle, String errMsg, PrinterInfo printerData) {
        if (printerData.getType() != null) {
            switch (printerData.getType()) {
                case "USB":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), true, false, false, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBaudRate(), printerData).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), false, false, true, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBaudRate(), printerData).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerData.getIp(), printerData.getNamePrinter(), false, true, false, ticket2, errTitle, errMsg, printerData.getPort(), printerData.getBaudRate(), printerData).execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds jobs through the ActionPrint constructor that takes no ticket, so the job's ticket2
     * is null.
     */
    public static void printTicket(String printerIP, String printerName, String printerType, String errTitle, String errMsg, String port, String baudRate, PrinterInfo printerData) {
        if (printerType != null) {
            switch (printerType) {
                case "USB":
                    new ActionPrint(printerIP, printerName, true, false, false, errTitle, errMsg, port, baudRate, printerData).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false, true, errTitle, errMsg, port, baudRate, printerData).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true, false, errTitle, errMsg, port, baudRate, printerData).execute();
                    break;
                default:
                    break;
            }
        }
    }
    
    //TICKET DE Z CAISSE
    public void printCloseCaisseCenter(String hd, String hf, int nbOrder, double caNet, double caCanceld, double tvas,
            List<PaymentLine> payments, List<TaxeLine> taxes, List<UserCaisseInfo> users, MarqueNFC marqueNF,
            Date dateStart, Date dateEnd, String title, int nbTResto) {

        // Sets the shared static width from the cash printer before any layout. The report Ticket2
        // takes that width for both of its arguments and is later sent to the same printer.
        TICKET_WIDTH = printerCaisse.getWidth();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

        ticket.setBoldText(true);

        // Skips the header block when marqueNF is null. Each field prints only when it is not
        // null, and the zip code and city print only when both are present.
        if (marqueNF != null) {
            if (marqueNF.getCompany() != null) {
                // Only the company line gets size (1, 2); the size goes back to (1, 1) straight
                // after it.
                ticket.setTextSize(1, 2);
                ticket.addNewLine(ALIGN_CENTER, marqueNF.getCompany());
                ticket.setTextSize(1, 1);
            }

            if (marqueNF.getAdresse1() != null) {
                ticket.addNewLine(ALIGN_CENTER, marqueNF.getAdresse1());
            }

            if (marqueNF.getZipCode() != null && marqueNF.getCity() != null) {
                ticket.addNewLine(ALIGN_CENTER, marqueNF.getZipCode() + " " + marqueNF.getCity());
            }

            if (marqueNF.getSiret() != null) {
                ticket.addNewLine(ALIGN_CENTER, "Siret : " + marqueNF.getSiret());
            }
        }

        ticket.setBoldText(false);
        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(2, 2);
        ticket.addNewLine(ALIGN_CENTER, "Rapport Financier".toUpperCase());
        ticket.addNewLine(ALIGN_CENTER, title.toUpperCase());
        ticket.setTextSize(1, 1);

        // Each bound line is the date as dd/MM/yyyy, four spaces, then the time text passed in hd
        // or hf; dateStart and dateEnd must not be null.
        ticket.addNewLine(ALIGN_CENTER, ((dateStart.getYear() == dateEnd.getYear()) ? dateFormatter.format(dateStart) : dateFormatter.format(dateStart)) + "    " + hd);
        ticket.addNewLine(ALIGN_CENTER, ((dateStart.getYear() == dateEnd.getYear()) ? dateFormatter.format(dateEnd) : dateFormatter.format(dateEnd)) + "    " + hf);

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(ALIGN_CENTER, "Chiffres d'affaires");

        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);

        // Revenue is formatted with Formats.CURRENCY and followed by the order count; the "Tickets
        // Resto" line appears only when nbTResto is above zero.
        ticket.addNewLine(ALIGN_CENTER, Formats.CURRENCY.formatValue(caNet));
        ticket.addNewLine(ALIGN_CENTER, nbOrder + " commandes");

        // Writes nbTResto to standard output every time a report is built.
        System.out.println("nbTResto*************************** " + nbTResto);
        if (nbTResto > 0) {
            ticket.addNewLine(ALIGN_CENTER, nbTResto + " Tickets Resto");
        }

        ticket.setTextSize(1, 1);
        // Prints one line per payment type with its amount, in list order. An empty list prints no
        // line, and a null list throws.
        for (PaymentLine paymentLine : payments) {
            ticket.addNewLine(ALIGN_CENTER, paymentLine.getM_PaymentType() + " : " + Formats.CURRENCY.formatValue(paymentLine.getM_PaymentValue()));
        }

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(ALIGN_CENTER, "TVA");

        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        // The tvas argument is discarded and the printed total is summed from the tax lines, so
        // lines of 1.10 and 2.40 give 3.50.
        tvas = 0;
        for (TaxeLine taxe : taxes) {
            ticket.addNewLine(ALIGN_CENTER, taxe.getName() + " : " + Formats.CURRENCY.formatValue(taxe.getTotal()));
            tvas += taxe.getTotal();
        }
        ticket.blankLine(1);
        ticket.addNewLine(ALIGN_CENTER, "TVA à reverser " + Formats.CURRENCY.formatValue(tvas));
        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);

        ticket.blankLine(6);
        // The ticket is sent only after cut() has been added, so the cut belongs to this ticket.
        ticket.cut();
        // Sends through the first printTicket overload; if the printer type is not "USB", "Réseau"
        // or "Serial", nothing prints and no error is shown.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Fermeture de caisse", "L'impression du ticket de fermeture de caisse a échoué.", printerCaisse.getPort(), printerCaisse.getBaudRate(), printerCaisse);
    }
}
