/*
 * Declares no members, so instances carry no state or behaviour.
 */
package root.cbse_ecl_app.utils;

public class ConnectionDetector {
}
