/*
 * A text screen titled menu_games that shows uzbek_games_matn; Back closes it.
 */
package uz.nisd.osonsavdolight.dasturchi;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.helptutorial.MatnOynasi;

public class UzbekGames extends MatnOynasi {
    public UzbekGames() {
        super(R.string.menu_games, R.string.uzbek_games_matn);
    }
}
