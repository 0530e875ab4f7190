/*
 * TextWatcher that rebuilds the whole text after each edit, regrouping it from scratch.
 */
package root.cbse_ecl_app.utils;

import android.text.Editable;
import android.text.TextWatcher;

// groups the digits typed by four, with a space between groups
public class CreditCardFormattingTextWatcher implements TextWatcher {

    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The s.replace call below fires afterTextChanged again from inside this call; the flag
        // makes that nested call return at once.
        if (formatting) {
            return;
        }
        formatting = true;
        // Only spaces are removed, so any other character is grouped like a digit: "12345" becomes
        // "1234 5".
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            s.replace(0, s.length(), grouped);
        }
        formatting = false;
    }
}
