/*
 * A help screen titled menu_yordam that shows yordam_umumiy_matn; Back opens MainActivity.
 */
package uz.nisd.osonsavdolight.helptutorial;

import uz.nisd.osonsavdolight.R;

public class HelpUmumiy extends HelpOynasi {
    public HelpUmumiy() {
        super(R.string.menu_yordam, R.string.yordam_umumiy_matn);
    }
}
