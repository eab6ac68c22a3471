/*
 * A text screen titled menu_koreys that shows koreys_tili_matn; Back simply closes it.
 */
package uz.nisd.osonsavdolight.dasturchi;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.helptutorial.MatnOynasi;

public class KoreysTiliDasturlari extends MatnOynasi {
    public KoreysTiliDasturlari() {
        super(R.string.menu_koreys, R.string.koreys_tili_matn);
    }
}
