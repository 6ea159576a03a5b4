/**
 * Stand-in for vlayout's SingleLayoutHelper (com.alibaba.android:vlayout, not served here), written
 * for this build from how the app calls it: a block of one item taking a full row.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {

    public SingleLayoutHelper() {
    }
}
