/*
 * A text screen titled menu_dastur_yaratish that shows dastur_yaratish_matn; Back simply closes
 * it.
 */
package uz.nisd.osonsavdolight.dasturchi;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.helptutorial.MatnOynasi;

public class Dasturchilar extends MatnOynasi {
    public Dasturchilar() {
        super(R.string.menu_dastur_yaratish, R.string.dastur_yaratish_matn);
    }
}
