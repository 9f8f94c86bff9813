/*
 * Holds SQL text as constants for the database code in this package. Each ? is a positional
 * parameter that the caller binds in order. Apart from GET_ROOM_MODE_CHARGES, the constants are
 * package-private.
 */
package org.vellanor.aarti.database;

/**
 * All Kinds of queries are here
 */

class DBAdapterHelper {

    /**
     * UNION needs every SELECT to return the same number of columns, so each table read with .*
     * must have exactly two, matching _id and is_valid from the hotel tables. UNION also drops
     * duplicate rows.
     */
    static final String GET_CHANGES_DATA = "Select a._id, a.is_valid from master_hotels_real a union" +
            " select b._id, b.is_valid from master_hotels_test b union select a.* from" +
            " master_hotel_features a union select b.* from master_floors b union select c.* from" +
            " master_airline c union select d.* from master_pantries d union select e.* from " +
            "master_posts e union select f.* from master_restaurants f union select g.* from " +
            "master_bulletin_boards g union select h.* from master_offer_categories h union " +
            "select i.* from individual_offers i";

    /**
     * The left outer joins keep every room. A credential joins only when it is valid and its
     * checkin_status is not 0, and the occupant columns are null when no valid occupant row
     * matches. A room with two such credentials yields two rows.
     */
    static final String GET_ALL_ROOMS = "SELECT a._id, a.dateCreated," +
            "a.room_number, b.one_time_cred_id, b.check_in_date, b.expiry_date, b.category, b.no_of_adults, " +
            "b.no_of_childs, b.total_amt, c.name, c.last_name1, c.email_id, c.contact_number, c.address, " +
            "c.balance, c.booking_id, c.occupant_code, c.photo, c.occupant_id from rooms a " +

            "left outer join onetime_credentials b on a._id = b.room_id and " +
            "b.is_valid = 1 and b.checkin_status != 0 left outer join occupant_related_info c on b._id = " +
            "c.onetime_cred_id and c.is_valid = 1";

    /**
     * One parameter, the onetime_cred_id. The implicit inner join drops children whose occupant_id
     * has no match in occupants_details.
     */
    static final String GET_ALL_CHILDREN = "SELECT a._id, b.name, a.is_valid from children_details" +
            " a, occupants_details b where a.occupant_id = b.occupant_id and a.onetime_cred_id = ? and" +
            " a.is_valid = 1";

    /**
     * Same columns and joins as GET_ALL_ROOMS, except that a credential joins only when its
     * checkin_status is 0.
     */
    static final String GET_ALL_ROOMS_WITHOUT_CHECKIN = "SELECT a._id, a.dateCreated," +
            "a.room_number, b.one_time_cred_id, b.check_in_date, b.expiry_date, b.category, b.no_of_adults, " +
            "b.no_of_childs, b.total_amt, c.name, c.last_name1, c.email_id, c.contact_number, c.address, " +
            "c.balance, c.booking_id, c.occupant_code, c.photo, c.occupant_id from rooms a " +

            "left outer join onetime_credentials b on a._id = b.room_id and " +
            "b.is_valid = 1 and b.checkin_status = 0 left outer join occupant_related_info c on b._id = " +
            "c.onetime_cred_id and c.is_valid = 1";

    /**
     * One parameter, the hotel id. Credentials join on is_valid alone, whatever their
     * checkin_status.
     */
    static final String GET_ROOMS_BY_HOTEL_ID = "SELECT a._id, a.dateCreated," +
            " a.room_number, a.room_floor, c.name, c.last_name1, c.email_id, c.contact_number, b.check_in_date" +
            " from rooms a left outer join onetime_credentials b" +
            " on a._id = b.room_id and b.is_valid = 1 left outer join occupant_related_info c on" +
            " b._id = c.onetime_cred_id and c.is_valid = 1 WHERE a.hotel_id = ?";

    static final String GET_EMPLOYEE_HOTELS = "SELECT a._id, a.emp_code, a.dateCreated," +
            "b.name FROM master_taj_hotels b, " +
            "hotel_employee a WHERE a.emp_id = ? AND a.is_valid = 1 AND a.hotel_id = b._id";

    /**
     * One parameter, the hotel id. Returns occupants whose credential has checkin_status 0, who
     * have an id_code and who have no row in backup yet.
     */
    static final String GET_ALL_PENDING_BACKUPS = "SELECT a._id, a.room_number, b.name, b.last_name1," +
            "b.contact_number, b.email_id, b.occupant_code from rooms a, occupant_related_info b," +
            " onetime_credentials c where a.hotel_id = ? and a._id = c.room_id and " +
            "c._id = b.onetime_cred_id and c.checkin_status = 0 and b.occupant_id not in " +
            "(select occupant_id from backup)and b.id_code is not null";

    /**
     * Three parameters, bound in this order: room category, mode, location.
     */
    public static final String GET_ROOM_MODE_CHARGES = "SELECT room_charges, mode_charges from" +
            " transport_details where room_category = ? and mode = ? and location = ?";

    static final String GET_DETAILS_BY_ONETIME_ID = "SELECT * FROM occupant_related_info where onetime_cred_id = ? AND" +
            " is_valid = 1";

    static final String GET_BACKUP_BY_ONETIME_ID = "SELECT * from backup where onetime_cred_id = ? and" +
            " is_valid = 1";

    static final String GET_TOTAL_BACKUPS_BY_TUN = "SELECT COUNT(*) from backup where transaction_unique_num = ?" +
            " AND is_valid = 1";

    static final String GET_ROOM_BY_ROOM_NUMBER = "SELECT * from rooms where room_number = ? and is_active = 1";


    /**
     * Eleven parameters, in this order: transaction_unique_num, id_type, id_code, age, age_unit,
     * gender, local_state, is_private, occupant_type, photo, then the row _id. is_valid is always
     * set to 1.
     */
    static final String UPDATE_DETAILS_BY_BARCODE = "UPDATE occupant_related_info SET transaction_unique_num = ?," +
            "id_type = ?, id_code = ?, age = ?, age_unit = ?, gender = ?, local_state = ?, is_private = ?, " +
            "is_valid = 1, occupant_type = ?, photo = ? WHERE _id = ?";
}
