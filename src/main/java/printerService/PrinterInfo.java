/*
 * Holds one printer's settings: display name, connection type, system printer name, network
 * address, ticket width in characters, a number, a printer kind, serial port and baud rate. It is
 * built either from values or from one CSV line. getPrinterAsString writes the line that the
 * String constructor reads back, and getEntetOfCSV gives the matching header. Port and baud rate
 * are not part of the CSV, so a round trip loses them, and a parsed line fills importedId while id
 * stays 0.
 */
package printerService;

public class PrinterInfo {

    /**
     * The value constructors set id and getPrinterAsString writes it as the first column;
     * importedId receives that first column when a line is parsed.
     */
    private int id;
    private int importedId;
    private String name;
    /**
     * PrinterHelper.printTicket reads this as "USB", "Réseau" or "Serial"; any other value prints
     * nothing.
     */
    private String type;
    private String namePrinter;
    private String ip;
    /**
     * PrinterHelper uses this as the number of character columns on a ticket.
     */
    private int width;
    private int number;
    private String typePrinter;
    private String port;
    private String baudRate;

    public PrinterInfo(int id, String name, String type, String namePrinter, String ip, int width, int number, String typePrinter, String port, String baudRate) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.width = width;
        this.number = number;
        this.typePrinter = typePrinter;
        this.port = port;
        this.baudRate = baudRate;
    }

    /**
     * Leaves port null and baudRate unset, so a serial printer built this way has no port or baud
     * rate.
     */
    public PrinterInfo(int id, String name, String type, String namePrinter, String ip, int width, int number, String typePrinter) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.width = width;
        this.number = number;
        this.typePrinter = typePrinter;
        this.port = null;
    }

    /**
     * Parses one CSV line in the column order that getPrinterAsString writes. A field that is
     * exactly "null" is emptied before the split, so those fields become empty strings instead of
     * null.
     * Integer.valueOf throws on a non-numeric id, width or number. The value is stored in
     * importedId, not id.
     */
    public PrinterInfo(String printerLine) {
        // The lookarounds match null only as a whole field: "2,null,USB" becomes "2,,USB", while a
        // name such as "nullbar" is kept.
        printerLine = printerLine.replaceAll("(?<=^|,)null(?=,|$)", "");
        // The -1 limit keeps trailing empty fields: "2,Bar,USB,,,42,1," gives eight columns with
        // an empty last one. The default split would drop that column, and columns[7] would then
        // throw ArrayIndexOutOfBoundsException, as it does for any line with fewer than eight
        // fields.
        String[] columns = printerLine.split(",", -1);
        this.importedId = Integer.valueOf(columns[0]);
        this.name = columns[1];
        this.type = columns[2];
        this.namePrinter = columns[3];
        this.ip = columns[4];
        this.width = Integer.valueOf(columns[5]);
        this.number = Integer.valueOf(columns[6]);
        this.typePrinter = columns[7];
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNamePrinter() {
        return namePrinter;
    }

    public void setNamePrinter(String namePrinter) {
        this.namePrinter = namePrinter;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTypePrinter() {
        return typePrinter;
    }

    public void setTypePrinter(String typePrinter) {
        this.typePrinter = typePrinter;
    }

    /**
     * Returns only the display name, so printing the object or joining it into a string shows just
     * that name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Joins fields with bare commas and no quoting, so a comma inside a value shifts every later
     * column when the line is read back. Null fields are written as "null", which the String
     * constructor turns into empty strings.
     */
    public String getPrinterAsString() {
        return new StringBuilder("").append(id).append(",").append(name).append(",").append(type).append(",").append(namePrinter).append(",").append(ip).append(",").append(width).append(",").append(number).append(",").append(typePrinter).toString();
    }

    /**
     * Names the same eight columns, in the same order, that getPrinterAsString writes.
     */
    public String getEntetOfCSV() {
        return "id, name, type, namePrinter, ip, with, number, typePrinter";
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
    }

    public int getImportedId() {
        return importedId;
    }

    public void setImportedId(int importedId) {
        this.importedId = importedId;
    }
    
}
