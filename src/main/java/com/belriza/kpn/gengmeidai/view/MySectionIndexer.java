/*
 * Maps list positions to sections and back for a list that is split into consecutive sections. The
 * constructor turns the row counts into the first position of each section, and both lookups
 * answer from that table.
 */
package com.belriza.kpn.gengmeidai.view;

import android.widget.SectionIndexer;

/**
 * Sections of a list given as section titles and the number of rows of each section, in list
 * order.
 */
public class MySectionIndexer implements SectionIndexer {

    /**
     * This is the same array the caller passed in, and getSections returns it unchanged.
     */
    private final String[] mSections;
    /** first list position of each section */
    private final int[] mPositions;
    private final int mCount;

    public MySectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        // Worked example: counts {3,0,2} give first positions {0,3,3} and a total of 5 rows.
        mPositions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public String[] getSections() {
        return mSections;
    }

    /** First list position of the section, -1 when there is no such section. */
    @Override
    public int getPositionForSection(int section) {
        // Section indices run over the counts array, not the titles array, so the two are expected
        // to have the same length.
        if (section < 0 || section >= mPositions.length) {
            return -1;
        }
        return mPositions[section];
    }

    /** Section holding the list position, -1 when the position is outside the list. */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int section = 0;
        // The scan moves on while the next section starts at or before the position. With {0,3,3},
        // position 3 passes the empty section 1 and returns 2, and position 0 returns 0.
        while (section + 1 < mPositions.length && mPositions[section + 1] <= position) {
            section++;
        }
        return section;
    }
}
