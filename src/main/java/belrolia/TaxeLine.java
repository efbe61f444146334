/*
 * Value holder for one tax line, built from an id, a name, a rate, a tax total, a base and a total
 * with tax; only the name and the tax total can be read back.
 */
package belrolia;

/**
 * One VAT rate and its amount on the close report.
 */
public class TaxeLine {

    private String id;
    private String name;
    private double rate;
    private double total;
    private double base;
    private double totalWithTax;

    public TaxeLine(String id, String name, double rate, double total, double base, double totalWithTax) {
        this.id = id;
        this.name = name;
        this.rate = rate;
        this.total = total;
        this.base = base;
        this.totalWithTax = totalWithTax;
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }
}
