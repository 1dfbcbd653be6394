/*
 * Cancels the clicked dialog; the AdManager given to the constructor is neither stored nor used.
 */
package app.list;

import android.content.DialogInterface;

public class CancelClickListener
        implements DialogInterface.OnClickListener {
    public CancelClickListener(AdManager adManager) {}
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
