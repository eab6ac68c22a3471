/*
 * A text screen titled menu_tarjimon that shows tarjimon_matn; Back closes it.
 */
package uz.nisd.osonsavdolight.dasturchi;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.helptutorial.MatnOynasi;

public class Tarjimon extends MatnOynasi {
    public Tarjimon() {
        super(R.string.menu_tarjimon, R.string.tarjimon_matn);
    }
}
