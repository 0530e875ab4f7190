package root.cbse_ecl_app.utils;

public class Config {

    // the servers' addresses: the ECL API, and the folder of the OTP API
    public static String ECL_API_URL = "http://203.0.113.10";
    public static String OTP_API_URL = "http://app-vendor.example/cbseapi/";

    public static String SCHOOLNO, LATTITUTE, LONGTUTE, NAME, CLASSNAME, ADDLINE1, ADDLINE2, ADDLINE3, ADDLINE4,
            DISTRICT, ROLLNO, STATE, CENTER_SCL_CODE, ADD, IMAGEURL, ABBRNAME;
    public static boolean check;
}
