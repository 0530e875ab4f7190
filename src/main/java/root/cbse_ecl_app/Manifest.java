/*
 * Holds one custom permission name as a string constant.
 */
package root.cbse_ecl_app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "root.root.cbse_ecl_app.permission.C2D_MESSAGE";
    }
}
