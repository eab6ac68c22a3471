/*
 * A help screen titled yordam_haq_qarz that shows yordam_haq_qarz_matn; Back opens MainActivity.
 */
package uz.nisd.osonsavdolight.helptutorial;

import uz.nisd.osonsavdolight.R;

public class HelpHaqdorQarzdor extends HelpOynasi {
    public HelpHaqdorQarzdor() {
        super(R.string.yordam_haq_qarz, R.string.yordam_haq_qarz_matn);
    }
}
