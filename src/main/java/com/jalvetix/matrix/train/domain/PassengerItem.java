/*
 * Passenger entry for a train booking. It can render itself as either of two comma-joined text
 * formats, and its identity is defined by certificate number, certificate type and ticket type.
 * getPassengerTicketStr builds the longer eight-part form including seat and mobile, while
 * getOldPassengerTicketStr builds a four-part form ending in an underscore. Both builders pass the
 * result to Logger.e before returning it. Fields are public and unchecked, so passenger_name must
 * be set before either builder runs.
 */
package com.jalvetix.matrix.train.domain;

import com.jalvetix.utils.Logger;

import java.io.Serializable;

public class PassengerItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public String passenger_name;
    public String passenger_id_type_code;
    public String passenger_id_no;
    public String mobile_no;
    public String seat_type_code;
    public String ticket_type_code;
    public String passenger_type;
    public String passenger_type_name;
    public String recordCount;
    public String first_letter;
    public double seatPrice;
    /**
     * Defaults to "Y" and becomes the last part of getPassengerTicketStr unless a caller
     * overwrites it.
     */
    public String isSaveContact = "Y";
    /**
     * Joins, in order, seat_type_code, a fixed "0", passenger_type, name, id type, id number,
     * mobile and isSaveContact. For example, seat "1", type "1" and name "A•B" start the result
     * with "1,0,1,A·B,", because a bullet (U+2022) is replaced by a middle dot (U+00B7). A null
     * name throws NullPointerException; other null fields appear as the text "null".
     */
    public String getPassengerTicketStr() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(seat_type_code);
        strBuilder.append(",");
        strBuilder.append("0");
        strBuilder.append(",");
        strBuilder.append(passenger_type);
        strBuilder.append(",");
        strBuilder.append(passenger_name.replace('\u2022', '\u00b7'));
        strBuilder.append(",");
        strBuilder.append(passenger_id_type_code);
        strBuilder.append(",");
        strBuilder.append(passenger_id_no);
        strBuilder.append(",");
        strBuilder.append(mobile_no);
        strBuilder.append(",");
        strBuilder.append(isSaveContact);
        Logger.e("getPassengerTicketStr() -- strBuilder.toString is " + strBuilder.toString());
        return strBuilder.toString();
    }
    
    /**
     * Gives name, id type, id number and ticket_type_code followed by "_", such as "A,1,X,1_". The
     * same bullet-to-middle-dot swap applies, and the same rule for null names.
     */
    public String getOldPassengerTicketStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(passenger_name.replace('\u2022', '\u00b7'));
        stringBuilder.append(",");
        stringBuilder.append(passenger_id_type_code);
        stringBuilder.append(",");
        stringBuilder.append(passenger_id_no);
        stringBuilder.append(",");
        stringBuilder.append(ticket_type_code);
        stringBuilder.append("_");
        Logger.e("getOldPassengerTicketStr() -- stringBuilder.toString() is " + stringBuilder.toString());
        return stringBuilder.toString();
    }
    /**
     * Hashes exactly the three fields equals compares, counting null as 0, so equal items share a
     * hash. Name, mobile, seat and price do not affect identity, so two entries with the same
     * certificate and ticket type collapse into one in a HashSet.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((passenger_id_no == null) ? 0 : passenger_id_no.hashCode());
        result = prime * result + ((passenger_id_type_code == null) ? 0 : passenger_id_type_code.hashCode());
        result = prime * result + ((ticket_type_code == null) ? 0 : ticket_type_code.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a PassengerItem; each of
     * the three key fields must be null on both sides or equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PassengerItem other = (PassengerItem) obj;
        if (passenger_id_no == null) {
            if (other.passenger_id_no != null)
                return false;
        } else if (!passenger_id_no.equals(other.passenger_id_no))
            return false;
        if (passenger_id_type_code == null) {
            if (other.passenger_id_type_code != null)
                return false;
        } else if (!passenger_id_type_code.equals(other.passenger_id_type_code))
            return false;
        if (ticket_type_code == null) {
            if (other.ticket_type_code != null)
                return false;
        } else if (!ticket_type_code.equals(other.ticket_type_code))
            return false;
        return true;
    }
}
