/**
 * Stand-in for the azhon AppUpdate library (not served here), written for this build from how the
 * app calls it: told about clicks on the update dialog's buttons.
 */
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    /**
     * id 0 is upgrade, 1 is later; the library defines them as constants.
     */
    void onButtonClick(int id);
}
