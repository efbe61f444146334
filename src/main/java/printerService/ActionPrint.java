/*
 * Carries one print job: the target printer's address, name, port and baud rate, three flags for a
 * USB, serial-line or network connection, an optional Ticket2 to print, and an error title and
 * message. PrinterHelper.printTicket builds one job per print, sets exactly one connection flag
 * and calls execute at once, which hands the whole object to Printer.print. The setters let any
 * field change after construction, and execute holds the object's lock while Printer.print runs.
 */
package printerService;

class ActionPrint {

    /**
     * PrinterHelper.printTicket passes these three flags in the order usb, serial, reseau and sets
     * exactly one of them true.
     */
    private boolean serialPrinter;
    private boolean reseauPrinter;
    private String printerIP;
    private String printerName;
    /**
     * Null when the job is built with the constructor that takes no ticket.
     */
    private Ticket2 ticket2;
    private boolean usbPrinter;
    private String errTitle;
    private String errMsg;
    private String portName;
    private String baudRate;
    /**
     * Neither constructor sets this, so it stays null until setIdentifiantTicket is called.
     */
    private String identifiantTicket;
    private PrinterInfo printerData;

    /**
     * Builds a job without a ticket; ticket2 is set to null explicitly.
     */
    ActionPrint(String printerIP, String printerName, boolean usbPrinter, boolean serialPrinter, boolean reseauPrinter,
            String errTitle, String errMsg, String portName, String baudRate,
            PrinterInfo printerData) {
        this.serialPrinter = serialPrinter;
        this.printerIP = printerIP;
        this.printerName = printerName;
        this.ticket2 = null;
        this.usbPrinter = usbPrinter;
        this.reseauPrinter = reseauPrinter;
        this.errTitle = errTitle;
        this.errMsg = errMsg;
        this.portName = portName;
        this.baudRate = baudRate;
        this.printerData = printerData;
    }

    ActionPrint(String printerIP, String printerName, boolean usbPrinter, boolean serialPrinter, boolean reseauPrinter,
            Ticket2 ticket2, String errTitle, String errMsg, String portName, String baudRate,
            PrinterInfo printerData) {
        this.serialPrinter = serialPrinter;
        this.printerIP = printerIP;
        this.printerName = printerName;
        this.ticket2 = ticket2;
        this.usbPrinter = usbPrinter;
        this.reseauPrinter = reseauPrinter;
        this.errTitle = errTitle;
        this.errMsg = errMsg;
        this.portName = portName;
        this.baudRate = baudRate;
        this.printerData = printerData;
    }

    public boolean isSerialPrinter() {
        return serialPrinter;
    }

    public void setSerialPrinter(boolean serialPrinter) {
        this.serialPrinter = serialPrinter;
    }

    public boolean isReseauPrinter() {
        return reseauPrinter;
    }

    public void setReseauPrinter(boolean reseauPrinter) {
        this.reseauPrinter = reseauPrinter;
    }

    public String getPrinterIP() {
        return printerIP;
    }

    public void setPrinterIP(String printerIP) {
        this.printerIP = printerIP;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public Ticket2 getTicket2() {
        return ticket2;
    }

    public void setTicket2(Ticket2 ticket2) {
        this.ticket2 = ticket2;
    }

    public boolean isUsbPrinter() {
        return usbPrinter;
    }

    public void setUsbPrinter(boolean usbPrinter) {
        this.usbPrinter = usbPrinter;
    }

    public String getErrTitle() {
        return errTitle;
    }

    public void setErrTitle(String errTitle) {
        this.errTitle = errTitle;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
    }

    /**
     * Because this is synchronized, two threads calling execute on the same job run Printer.print
     * one after the other.
     */
    synchronized void execute() {
        Printer.print(this);
    }

    public String getIdentifiantTicket() {
        return identifiantTicket;
    }

    public void setIdentifiantTicket(String identifiantTicket) {
        this.identifiantTicket = identifiantTicket;
    }

    public PrinterInfo getPrinterData() {
        return printerData;
    }

    public void setPrinterData(PrinterInfo printerData) {
        this.printerData = printerData;
    }
    
    
}
