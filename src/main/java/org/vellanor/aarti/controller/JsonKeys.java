/*
 * Collects the JSON field names for KYC, appointment, samiti location, designation and user flag
 * fields as shared string constants, so every reader and writer uses the same spelling.
 */
package org.vellanor.aarti.controller;

public class JsonKeys {


	/**
	 * Each value must match the server's field name exactly, including case; only the constant
	 * names are free to change.
	 */
	public static final String KEY_KYC_ID = "kycId";
	public static final String KEY_ALLOWAPPOINTMENTTERMINATION = "allowAppointmentTermination";
	public static final String KEY_PARENTSAMITILOCATIONID = "parentSamitiLocationId";
	public static final String KEY_APPROVERSAMITIID = "approverSamitiId";
	public static final String KEY_APPROVERSAMITILOCID = "approverSamitiLocationId";
	public static final String KEY_PADADHIKARIKARYAKSHETRAID = "padadhikariKaryakshetraId";
	public static final String KEY_ISSHADOWUSER = "isShadowUser";
	public static final String KEY_ISPENDINGAPPROVAL = "isPendingApproval";
	public static final String KEY_DESIGNATIONTYPE = "designationType";
	public static final String KEY_ISDMSKYCREQ = "isDmsKycReq";
	public static final String KEY_ISCHILDDRILLABLE = "isChildDrillable";
	public static final String KEY_ISCHILDAPPOINTMENT = "isChildAppointment";

}
