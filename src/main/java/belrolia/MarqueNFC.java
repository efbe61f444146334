/*
 * Holds seven identity strings that are set once by the constructor and never changed by this
 * class; the siret, company name, first address line, zip code and city can be read back.
 */
package belrolia;

/**
 * The company printed at the top of the close report.
 */
public class MarqueNFC {

    private String siret;
    private String company;
    private String adresse1;
    private String adresse2;
    private String zipCode;
    private String city;
    private String country;

    /**
     * Arguments are stored as given, nulls included; all are plain strings, so callers must keep
     * the order siret, company, two address lines, zip code, city, country.
     */
    public MarqueNFC(String siret, String company, String adresse1, String adresse2, String zipCode, String city, String country) {
        this.siret = siret;
        this.company = company;
        this.adresse1 = adresse1;
        this.adresse2 = adresse2;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
    }

    public String getSiret() {
        return siret;
    }

    public String getCompany() {
        return company;
    }

    public String getAdresse1() {
        return adresse1;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }
}
