/*
 * A help screen titled yordam_kirim that shows yordam_kirim_matn; Back opens MainActivity.
 */
package uz.nisd.osonsavdolight.helptutorial;

import uz.nisd.osonsavdolight.R;

public class HelpKirimOynasi extends HelpOynasi {
    public HelpKirimOynasi() {
        super(R.string.yordam_kirim, R.string.yordam_kirim_matn);
    }
}
