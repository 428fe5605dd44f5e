package app.sdk.core;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents the Sim table.
 */
@Table(name = "sim")
public class Sim {
    // The record identifier.
    @Column(name = "id", primaryKey = true)
    public int id;

    // The mobile country code
    @Column(name = "mcc")
    public String mcc = "-1";

    // The mobile network code
    @Column(name = "mnc")
    public String mnc = "-1";

    // Not stored: together they tell whether a SIM is present.
    public String carrierName = "-1";
    public String serialNumber = "-1";

    /**
     * An id of 0 on either side means the codes decide; otherwise only ids are compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (null != o && o instanceof Sim) {
            Sim that = (Sim) o;
            if (0 == this.id || 0 == that.id) {
                // mcc and mnc start as "-1", so they are non-null unless set to null.
                result = this.mcc.equals(that.mcc) && this.mnc.equals(that.mnc);
            } else {
                result = 0 != this.id && this.id == that.id;
            }
        }

        return result;
    }

}
