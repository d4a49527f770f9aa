/*
 * Strips emoji from an EditText's text after every change. afterTextChanged walks the Editable
 * backwards one code point at a time and deletes each one that isEmoji accepts. The isDeleting
 * flag makes the afterTextChanged calls fired by those deletions return at once, so only the
 * outermost call scans.
 */
package com.belriza.kpn.gengmeidai;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes emoji from the EditText as they are typed or pasted. Subclasses that override
 * afterTextChanged must call super.
 */
public class DeleteEmojiTextWatcher implements TextWatcher {

    private EditText editText;

    /**
     * Set while this watcher deletes, since each deletion calls afterTextChanged again.
     */
    private boolean isDeleting = false;

    public DeleteEmojiTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isDeleting) {
            return;
        }
        isDeleting = true;
        // From the end, so the indexes still to visit do not move.
        for (int i = s.length(); i > 0; ) {
            // codePointBefore reads a surrogate pair as one code point, so charCount is 2 and the
            // pair is deleted whole; e.g. at i = 2 over a pair, start is 0.
            int codePoint = Character.codePointBefore(s, i);
            int start = i - Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                s.delete(start, i);
            }
            // Moving i to start whether or not a deletion happened is correct: deleting [start, i)
            // leaves the text before start unchanged.
            i = start;
        }
        isDeleting = false;
    }

    /**
     * Pictographs outside the basic plane, the BMP symbol and dingbat blocks, and the joiner,
     * keycap and variation marks that build emoji sequences.
     */
    private static boolean isEmoji(int codePoint) {
        // Every code point at or above 0x10000 is removed, whatever its script. An unpaired
        // surrogate, which codePointBefore returns as itself, falls in the last range and is
        // removed too.
        return codePoint >= 0x10000
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF);
    }
}
