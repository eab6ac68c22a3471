/*
 * A text screen titled menu_rus that shows rus_tili_matn; Back simply closes it.
 */
package uz.nisd.osonsavdolight.dasturchi;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.helptutorial.MatnOynasi;

public class RusTiliDasturlari extends MatnOynasi {
    public RusTiliDasturlari() {
        super(R.string.menu_rus, R.string.rus_tili_matn);
    }
}
