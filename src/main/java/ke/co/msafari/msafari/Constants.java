/*
 * Holds app-wide values: preference file and key names, database and column names, the items for
 * the locations and settings lists, and two mutable static fields shared across screens.
 */
package ke.co.msafari.msafari;

import android.content.SharedPreferences;

public class Constants {
    public static final int Status = 0;
    public static final String resultMessage = "Loding";

    public static final String product = "M-Safari";
    public static final String kpref = "MSAFARI_PREF ";
    /**
     * Key of the stored phone number; its presence decides whether the post button leads to a new
     * advert or to registration.
     */
    public static final String kphone = "phoneKey";
    /**
     * Each reader in this code assigns it from getSharedPreferences right before use, so no caller
     * depends on it having been set earlier.
     */
    public static SharedPreferences sharedpreferences;

    public static final String dbName ="MSAFARI ";
    public static final String tableName = "Pay";
    public static final String ID = "ID";
    public static final String Amount ="Amount";
    public static final String Paybill_Key = "Paybill_Key";
    public static final String Paybill = "Paybill";
    public static final String User = "User_Name";
    public static final String email = "User_Email";
    public static final String imageUrl = "User_Pic";
    public static final String UserID = "User_ID";
    public static final int DB_VERSION=1;

    public static final String myMessages = "User_Messages";
    public static final String myAdverts = "User_Adverts";


    public static final String[] locations = new String[]{"Nairobi", "Mombasa", "Thika", "Nakuru", "Kisumu","Nyeri", "Naivasha", "Kiambu","Nakuru", "Eldoret", "Taita Taveta", "Voi"};
    public static String locationPurpose = null;
    public static final String[] settings = new String[]{"My Account", "Notifications", "Privacy", "Payments","Subscriptions"};
}
