/**
 * Stand-in for vlayout's LinearLayoutHelper (com.alibaba.android:vlayout, not served here), written
 * for this build from how the app calls it: the block's items one under another, each a full row.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    /**
     * Takes no divider height, unlike the library.
     */
    public LinearLayoutHelper() {
    }
}
