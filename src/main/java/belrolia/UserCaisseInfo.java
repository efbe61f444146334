/*
 * Serializable value holding an id, a name and a total, with printTotal rendering the total as a
 * currency string through the shared Formats.CURRENCY formatter. Apart from that formatting, the
 * getters and setters only read and write the three fields.
 */
package belrolia;

import com.openbravo.format.Formats;

import java.io.Serializable;

public class UserCaisseInfo implements Serializable {
    
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 7537578737839L;

 
    private String m_sId;
    private String m_sName; 
    /**
     * Boxed, so the total may be null.
     */
    private Double total;
    
    public UserCaisseInfo(String id, String name, Double total) {
        m_sId = id;
        m_sName = name; 
        this.total=total;
    }
    
    /**
     * Get the id
     * @return
     */
    public String getId() {
        return m_sId;
    }
    
    /**
     * Get the name
     * @return
     */
    public String getName() {
        return m_sName;
    }

    public Double getTotal() {
        return total;
    }


    public void setM_sId(String m_sId) {
        this.m_sId = m_sId;
    }

    public void setM_sName(String m_sName) {
        this.m_sName = m_sName;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
    
    
    /**
     * Format the total as a currency value
     */
    public String printTotal() {
        // Formatting is delegated entirely to Formats.CURRENCY, so the output follows whatever
        // pattern that formatter holds.
        return Formats.CURRENCY.formatValue(getTotal());
    }
}
