/*
 * A help screen titled yordam_chiqim that shows yordam_chiqim_matn; Back opens MainActivity.
 */
package uz.nisd.osonsavdolight.helptutorial;

import uz.nisd.osonsavdolight.R;

public class HelpChiqimOynasi extends HelpOynasi {
    public HelpChiqimOynasi() {
        super(R.string.yordam_chiqim, R.string.yordam_chiqim_matn);
    }
}
