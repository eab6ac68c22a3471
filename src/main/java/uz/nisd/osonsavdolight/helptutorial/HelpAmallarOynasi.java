/*
 * A help screen titled yordam_amallar that shows yordam_amallar_matn; Back opens MainActivity.
 */
package uz.nisd.osonsavdolight.helptutorial;

import uz.nisd.osonsavdolight.R;

public class HelpAmallarOynasi extends HelpOynasi {
    public HelpAmallarOynasi() {
        super(R.string.yordam_amallar, R.string.yordam_amallar_matn);
    }
}
