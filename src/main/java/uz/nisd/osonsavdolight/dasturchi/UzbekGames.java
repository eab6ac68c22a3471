package uz.nisd.osonsavdolight.dasturchi;

// TEMPORARY skeleton
public class UzbekGames extends uz.nisd.osonsavdolight.BaseActionBar {
}
