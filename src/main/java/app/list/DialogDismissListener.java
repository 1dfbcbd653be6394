/*
 * Click handler that dismisses its dialog and nothing else; unlike HomeDialogDismissListener, it
 * does not toggle the soft keyboard first.
 */
package app.list;

import android.app.Dialog;
import android.view.View;

import com.belnozo.nevramevzuatis.AnaSayfaYeni;

public class DialogDismissListener implements View.OnClickListener
{
    public final AnaSayfaYeni home;
    public final Dialog dialog;

    public DialogDismissListener(AnaSayfaYeni home, Dialog dialog) {
        this.home = home;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
