/*
 * Mutable holder for one payment entry: a type label, a boxed amount and an integer count, exposed
 * through plain getters and setters.
 */
package belrolia;

public class PaymentLine { 
    
   private String m_PaymentType; 
   /**
    * Boxed, so the amount may be null; the form fills it from Double.valueOf.
    */
   private Double m_PaymentValue; 
   /**
    * The form's print method always passes 0 here.
    */
   private int nombre; 

    public PaymentLine(String m_PaymentType, Double m_PaymentValue, int nombre) {
        this.m_PaymentType = m_PaymentType;
        this.m_PaymentValue = m_PaymentValue;
        this.nombre =nombre;
    }
 
    
    public String getM_PaymentType() {
        return m_PaymentType;
    }

    public void setM_PaymentType(String m_PaymentType) {
        this.m_PaymentType = m_PaymentType;
    }

    public Double getM_PaymentValue() {
        return m_PaymentValue;
    }

    public void setM_PaymentValue(Double m_PaymentValue) {
        this.m_PaymentValue = m_PaymentValue;
    }

    public int getNombre() {
        return nombre;
    }

    public void setNombre(int nombre) {
        this.nombre = nombre;
    }
 
   
}
