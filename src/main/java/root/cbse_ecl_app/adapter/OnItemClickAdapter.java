/*
 * Callback for a clicked item, passing its position, model object and a type code.
 */
package root.cbse_ecl_app.adapter;

public interface OnItemClickAdapter {
   void click(int position, Object model, int type);
}
