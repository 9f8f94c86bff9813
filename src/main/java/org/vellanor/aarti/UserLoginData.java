/*
 * Three static string fields, shared by all code in the process rather than held per instance.
 */
package org.vellanor.aarti;

public class UserLoginData {

    public static String name;
    public static String jnsmId;
    public static String mobileNo;

}
